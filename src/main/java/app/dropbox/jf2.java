package app.dropbox;

import com.google.common.collect.Multimap;

/** Guava's Multimap under its obfuscated name. */
public interface jf2 extends Multimap {
}
