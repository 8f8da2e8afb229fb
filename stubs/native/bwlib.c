/*
 * Stand-in for the lock maker's native library (libBwLib / libBwLibrary), which cannot be had.
 * It provides the three JNI functions of com.dorririo.keyapp.wrapper.BwLibrary with algorithms of
 * its own, written from the callers (PacketEncoder/PacketDecoder, OpeningOperation,
 * RegisteringOperation, GetAdminAccessOperation):
 *   c(data)                -> checksum byte: CRC-8 (polynomial 0x07, start 0x00) over all bytes
 *   a(p1..p6, message[16]) -> 0 and a 16-byte block derived from the six inputs, else an error code
 *   b(p1..p4, message[16]) -> 0 and a 16-byte block derived from the four inputs, else an error code
 * The blocks come from an own deterministic mix of the length-prefixed inputs; they are not the
 * maker's and protect nothing. a's block is mix(p1..p5) XOR mix(p6), so a lock that holds the key
 * a phone registered with the lock's own key p6 can check the key made with a session key p6':
 * key' = key XOR a(q, p6) XOR a(q, p6') for any q. The stand-in lock (stubs/java) recomputes the
 * blocks through BwLibrary.
 * Error codes: 1 = an input is null, 2 = an input is empty, 3 = message is null or shorter than 16,
 * 4 = the bytes of an input could not be read.
 * The build puts these functions in libBwLib.so and leaves libBwLibrary.so empty.
 */
#include <jni.h>
#include <stdint.h>
#include <string.h>

#define BLOCK 16

typedef struct {
    uint32_t h[4];
} mix_state;

static uint32_t rotl32(uint32_t v, int n) {
    return (v << n) | (v >> (32 - n));
}

static void mix_round(mix_state *s) {
    s->h[0] = s->h[0] * 0x9E3779B1u + s->h[3];
    s->h[1] ^= rotl32(s->h[0], 13);
    s->h[2] = s->h[2] * 0x85EBCA77u + s->h[1];
    s->h[3] ^= rotl32(s->h[2], 7) + 0x27D4EB2Fu;
    uint32_t t = s->h[0];
    s->h[0] = s->h[1];
    s->h[1] = s->h[2];
    s->h[2] = s->h[3];
    s->h[3] = t;
}

static void mix_init(mix_state *s, uint32_t seed) {
    s->h[0] = 0x6A09E667u ^ seed;
    s->h[1] = 0xBB67AE85u;
    s->h[2] = 0x3C6EF372u + seed;
    s->h[3] = 0xA54FF53Au;
}

static void mix_byte(mix_state *s, uint8_t b) {
    s->h[0] ^= b;
    mix_round(s);
    mix_round(s);
}

static void mix_out(mix_state *s, uint8_t *out) {
    for (int i = 0; i < 12; i++) {
        mix_round(s);
    }
    for (int i = 0; i < 4; i++) {
        out[4 * i] = (uint8_t) (s->h[i]);
        out[4 * i + 1] = (uint8_t) (s->h[i] >> 8);
        out[4 * i + 2] = (uint8_t) (s->h[i] >> 16);
        out[4 * i + 3] = (uint8_t) (s->h[i] >> 24);
    }
}

/* Absorbs inputs[from..to) (each as its length, then its bytes) into a block. */
static int mix_inputs(JNIEnv *env, uint32_t seed, jbyteArray *inputs, int from, int to, uint8_t *out) {
    mix_state s;
    mix_init(&s, seed);
    for (int i = from; i < to; i++) {
        jsize len = (*env)->GetArrayLength(env, inputs[i]);
        jbyte *bytes = (*env)->GetByteArrayElements(env, inputs[i], NULL);
        if (bytes == NULL) {
            return 4;
        }
        mix_byte(&s, (uint8_t) len);
        for (jsize j = 0; j < len; j++) {
            mix_byte(&s, (uint8_t) bytes[j]);
        }
        (*env)->ReleaseByteArrayElements(env, inputs[i], bytes, JNI_ABORT);
    }
    mix_out(&s, out);
    return 0;
}

/* Checks the inputs, then writes mix(inputs[0..split)) XOR mix(inputs[split..count)) into message
 * (split == count: the mix of all inputs). */
static jbyte derive_block(JNIEnv *env, uint32_t seed, jbyteArray *inputs, int count, int split, jbyteArray message) {
    for (int i = 0; i < count; i++) {
        if (inputs[i] == NULL) {
            return 1;
        }
        if ((*env)->GetArrayLength(env, inputs[i]) == 0) {
            return 2;
        }
    }
    if (message == NULL || (*env)->GetArrayLength(env, message) < BLOCK) {
        return 3;
    }
    uint8_t out[BLOCK];
    uint8_t tail[BLOCK];
    memset(tail, 0, BLOCK);
    if (mix_inputs(env, seed, inputs, 0, split, out) != 0
            || (split < count && mix_inputs(env, seed ^ 0x5A5A5Au, inputs, split, count, tail) != 0)) {
        return 4;
    }
    for (int i = 0; i < BLOCK; i++) {
        out[i] ^= tail[i];
    }
    (*env)->SetByteArrayRegion(env, message, 0, BLOCK, (const jbyte *) out);
    return 0;
}

JNIEXPORT jbyte JNICALL Java_com_dorririo_keyapp_wrapper_BwLibrary_a(JNIEnv *env, jclass cls,
        jbyteArray p1, jbyteArray p2, jbyteArray p3, jbyteArray p4, jbyteArray p5, jbyteArray p6,
        jbyteArray message) {
    jbyteArray inputs[6] = {p1, p2, p3, p4, p5, p6};
    return derive_block(env, 0x0000A1u, inputs, 6, 5, message);
}

JNIEXPORT jbyte JNICALL Java_com_dorririo_keyapp_wrapper_BwLibrary_b(JNIEnv *env, jclass cls,
        jbyteArray p1, jbyteArray p2, jbyteArray p3, jbyteArray p4, jbyteArray message) {
    jbyteArray inputs[4] = {p1, p2, p3, p4};
    return derive_block(env, 0x0000B2u, inputs, 4, 4, message);
}

JNIEXPORT jbyte JNICALL Java_com_dorririo_keyapp_wrapper_BwLibrary_c(JNIEnv *env, jclass cls, jbyteArray data) {
    if (data == NULL) {
        return 0;
    }
    jsize len = (*env)->GetArrayLength(env, data);
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    if (bytes == NULL) {
        return 0;
    }
    uint8_t crc = 0;
    for (jsize i = 0; i < len; i++) {
        crc ^= (uint8_t) bytes[i];
        for (int k = 0; k < 8; k++) {
            crc = (crc & 0x80) ? (uint8_t) ((crc << 1) ^ 0x07) : (uint8_t) (crc << 1);
        }
    }
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    return (jbyte) crc;
}
