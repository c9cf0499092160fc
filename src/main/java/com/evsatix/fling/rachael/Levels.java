/*
 * Declares Levels as an empty class with no members.
 */
package com.evsatix.fling.rachael;

public class Levels {}
