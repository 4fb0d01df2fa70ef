/*
 * Streaming SipHash with c compression and d finalization rounds, keyed by the two 64-bit halves
 * k0 and k1. processBlock absorbs one 8-byte word per call, processTail packs the leftover bytes
 * into finalM, and hash() folds in the length, runs finalization and returns the XOR of the four
 * state words as a 64-bit HashCode. hash() mutates the state, so it yields the digest only on its
 * first call.
 */
package app.dropbox;

import java.nio.ByteBuffer;

/**
 * Streaming hasher that implements SipHash.
 */
public final class SipHasher24 extends BlockHasher {
  public final int compressionRounds;
  public final int finalizationRounds;
  public long v0;
  public long v1;
  public long v2;
  public long v3;
  /**
   * Total bytes absorbed; only its low 8 bits reach the digest.
   */
  public long b = 0;
  public long finalM = 0;

  public SipHasher24(int c, int d, long k0, long k1) {
    super(8);
    this.compressionRounds = c;
    this.finalizationRounds = d;
    // The key halves are XORed into the standard SipHash initialization constants.
    v0 = 0x736f6d6570736575L ^ k0;
    v1 = 0x646f72616e646f6dL ^ k1;
    v2 = 0x6c7967656e657261L ^ k0;
    v3 = 0x7465646279746573L ^ k1;
  }

  @Override
  public final void processBlock(ByteBuffer bb) {
    b += 8;
    long m = bb.getLong();
    v3 ^= m;
    sipRounds(compressionRounds);
    v0 ^= m;
  }

  @Override
  public final void processTail(ByteBuffer bb) {
    b += bb.remaining();
    for (int i = 0; bb.hasRemaining(); i += 8) {
      // Bytes are packed little-endian: tail bytes 0x01 then 0x02 give finalM 0x0201. Past 7
      // bytes, the shift wraps and corrupts the packing.
      finalM ^= (0xffL & bb.get()) << i;
    }
  }

  @Override
  public final com.google.common.hash.HashCode hash() {
    // The shift keeps only the length's low byte in the top byte: 11 bytes in total put 0x0B in
    // bits 56 to 63.
    finalM = finalM ^ (b << 56);
    v3 ^= finalM;
    sipRounds(compressionRounds);
    v0 ^= finalM;
    // The 0xff XOR into v2 marks the start of finalization, as SipHash defines.
    v2 ^= 0xff;
    sipRounds(finalizationRounds);
    return com.google.common.hash.HashCode.fromLong(v0 ^ v1 ^ v2 ^ v3);
  }

  public final void sipRounds(int iterations) {
    for (int i = 0; i < iterations; ++i) {
      v0 += v1;
      v2 += v3;
      v1 = Long.rotateLeft(v1, 13);
      v3 = Long.rotateLeft(v3, 16);
      v1 ^= v0;
      v3 ^= v2;
      v0 = Long.rotateLeft(v0, 32);
      v2 += v1;
      v0 += v3;
      v1 = Long.rotateLeft(v1, 17);
      v3 = Long.rotateLeft(v3, 21);
      v1 ^= v2;
      v3 ^= v0;
      v2 = Long.rotateLeft(v2, 32);
    }
  }
}
