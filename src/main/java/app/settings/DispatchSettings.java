/*
 * Settings that a TaskDispatcher is built with.
 */
package app.settings;

public interface DispatchSettings {}
