/*
 * An empty class that declares no fields or methods.
 */
package com.cydelia.rentcar.db;

public class DBTest {
}
