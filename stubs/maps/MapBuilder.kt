package maps
object MapBuilder { @JvmStatic fun build(vararg pairs: common.KeyValuePair): Map<String, Any?> = pairs.associate { it.key to it.value } }
