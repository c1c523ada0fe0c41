// Stand-in for the DiscreetAppRate library (not served by Maven Central): how often the prompt comes back.
package fr.nicolaspomepuy.discreetapprate;

public enum RetryPolicy { NONE, INCREMENTAL, EXPONENTIAL }
