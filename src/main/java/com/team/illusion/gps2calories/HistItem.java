/*
 * Holds one stored workout read by HistActivity: distance in km, duration in fractional minutes,
 * weight in kg, and activity type 0 for walking, any other value for running.
 */
package com.team.illusion.gps2calories;

public class HistItem {
    public String Date;
    public String Time;
    public float Distance;
    public float Duration;
    public float Weight;
    public int ActivityType;

    HistItem(String Date, String Time, float Distance, float Duration, float Weight, int ActivityType) {
        this.Date = Date;
        this.Time = Time;
        this.Distance = Distance;
        this.Duration = Duration;
        this.Weight = Weight;
        this.ActivityType = ActivityType;
    }
}
