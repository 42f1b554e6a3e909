/*
 * Plain mutable holder for one heart-rate entry: a long timestamp and eight string fields, each
 * with a getter and setter that store or return the value with no checks.
 */
package com.brarevan.heart_rate_monitor;

public class HeartRateRecord {

	/**
	 * Stays 0 until setTimestamp is called; the string fields below likewise stay null until set.
	 */
	private long timestamp;
	private String label;
	private String unit;
	private String source;
	private String note;
	private String category;
	private String device;
	private String status;
	private String code;

	public long getTimestamp() {
		return this.timestamp;
	}

	public void setTimestamp(long ts) {
		this.timestamp = ts;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return this.label;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getUnit() {
		return this.unit;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSource() {
		return this.source;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getNote() {
		return this.note;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCategory() {
		return this.category;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public String getDevice() {
		return this.device;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return this.status;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return this.code;
	}

	@Override
	public String toString() {
		return code;
	}
}
