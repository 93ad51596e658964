/*
 * Empty package-private class with no members or behaviour.
 */
package com.dorredex.bag.activity;

class Placeholder {

}
