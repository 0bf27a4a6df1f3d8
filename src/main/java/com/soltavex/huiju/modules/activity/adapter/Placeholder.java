/*
 * Declares a package-private class with no fields or methods.
 */
package com.soltavex.huiju.modules.activity.adapter;

class Placeholder {}
