/*
 * Empty abstract class that declares no fields, methods or behavior.
 */
package com.tapsdk.tapad;

public abstract class AbstractBase {
}
