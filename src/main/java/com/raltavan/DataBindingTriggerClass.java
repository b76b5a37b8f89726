/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.raltavan;

public class DataBindingTriggerClass {
}
