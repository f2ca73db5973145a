// Stand-in for Tink's KeyStatusType proto enum
package com.google.crypto.tink.proto

/**
 * Only ENABLED exists here, while Tink also has UNKNOWN_STATUS, DISABLED and DESTROYED, so
 * ordinals differ.
 */
enum class KeyStatusType { ENABLED }
