// Stand-in for the Flutter embedding: the messenger type under its renamed name (implemented by DartExecutor).
package app.services;

public interface ServiceRegistry {}
