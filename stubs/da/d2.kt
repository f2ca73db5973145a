// Stand-in for Tink's Keyset.Builder proto builder
package da

import com.google.crypto.tink.shaded.protobuf.w_2

class d2(keyset: g2_2) : w_2(keyset, { (it as g2_2).copy() })
