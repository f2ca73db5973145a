package common
class KeyValuePair(@JvmField val key: String, @JvmField val value: Any?)
