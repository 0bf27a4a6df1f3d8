/*
 * Empty package-private class with no fields or methods.
 */
package com.soltavex.huiju.modules.survey.adapter;

class Placeholder {}
