/*
 * Empty class with no members, state or behavior of its own.
 */
package com.meta.shadow.library.ipc.utils;

public class NULL {

}
