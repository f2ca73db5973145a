// Stand-in for WorkManager Configuration as a type.
package config

class WorkSettings
