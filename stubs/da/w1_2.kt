// Stand-in for Tink's KeyStatusType proto enum
package da

enum class w1_2 { ENABLED }
