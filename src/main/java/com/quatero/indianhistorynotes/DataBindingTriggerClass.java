package com.quatero.indianhistorynotes;

/**
 * This class identifies to the Gradle Data Binding plugin whether ViewBinding or DataBinding
 * should be used.
 */
public class DataBindingTriggerClass {
}
