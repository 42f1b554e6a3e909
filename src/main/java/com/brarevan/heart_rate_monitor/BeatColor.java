/*
 * Zone values for beat detection: RED marks a detected beat, GREEN the time between beats.
 */
package com.brarevan.heart_rate_monitor;

public enum BeatColor {
	GREEN, RED
}
