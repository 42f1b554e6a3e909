/*
 * Defines three tracker kinds as plain constants with no fields or methods.
 */
package com.brarevan.heart_rate_monitor;

public enum TrackerType
{
  APP_TRACKER, GLOBAL_TRACKER, ECOMMERCE_TRACKER
}
