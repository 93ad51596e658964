/*
 * Declares no members, so a class that implements it gains no methods.
 */
package com.dorredex.bag.activity;

public interface InfinitiMenuMarker
{
}
