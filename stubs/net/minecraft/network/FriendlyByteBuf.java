// Stand-in for Minecraft's FriendlyByteBuf: a growable byte buffer (no Netty) read back in the order written; NBT tags travel by reference within the process.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;

public class FriendlyByteBuf {
    private byte[] bytes = new byte[64];
    private int writerIndex;
    private int readerIndex;
    private final List<CompoundTag> tags = new ArrayList<>();
    private int tagReaderIndex;

    public FriendlyByteBuf() {}

    private void put(int b) {
        if (writerIndex == bytes.length) bytes = Arrays.copyOf(bytes, bytes.length * 2);
        bytes[writerIndex++] = (byte) b;
    }

    private int get() {
        if (readerIndex >= writerIndex)
            throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") + 1 exceeds writerIndex(" + writerIndex + ")");
        return bytes[readerIndex++];
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        put(value ? 1 : 0);
        return this;
    }

    public boolean readBoolean() {
        return get() != 0;
    }

    public FriendlyByteBuf writeInt(int value) {
        put(value >>> 24);
        put(value >>> 16);
        put(value >>> 8);
        put(value);
        return this;
    }

    public int readInt() {
        return (get() & 0xFF) << 24 | (get() & 0xFF) << 16 | (get() & 0xFF) << 8 | (get() & 0xFF);
    }

    public FriendlyByteBuf writeFloat(float value) {
        return writeInt(Float.floatToIntBits(value));
    }

    public float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    /** writeVarInt: 7 bits a byte, high bit set while more follow */
    public FriendlyByteBuf m_130130_(int value) {
        while ((value & -128) != 0) {
            put(value & 127 | 128);
            value >>>= 7;
        }
        put(value);
        return this;
    }

    /** readVarInt */
    public int m_130242_() {
        int value = 0;
        int shift = 0;
        int b;
        do {
            b = get();
            value |= (b & 127) << shift;
            shift += 7;
            if (shift > 35) throw new RuntimeException("VarInt too big");
        } while ((b & 128) != 0);
        return value;
    }

    /** writeUtf: UTF-8 length as a VarInt, then the bytes */
    public FriendlyByteBuf m_130070_(String value) {
        // There is no 32767 length limit here, while vanilla's writeUtf and readUtf throw on
        // longer strings.
        byte[] utf = value.getBytes(StandardCharsets.UTF_8);
        m_130130_(utf.length);
        for (byte b : utf) put(b);
        return this;
    }

    /** readUtf */
    public String m_130277_() {
        int length = m_130242_();
        if (length < 0 || readerIndex + length > writerIndex)
            throw new IndexOutOfBoundsException("string of " + length + " bytes exceeds writerIndex(" + writerIndex + ")");
        String value = new String(bytes, readerIndex, length, StandardCharsets.UTF_8);
        readerIndex += length;
        return value;
    }

    /** writeEnum: the ordinal as a VarInt */
    public FriendlyByteBuf m_130068_(Enum<?> value) {
        return m_130130_(value.ordinal());
    }

    /** readEnum */
    public <T extends Enum<T>> T m_130066_(Class<T> type) {
        return type.getEnumConstants()[m_130242_()];
    }

    /** writeNbt (null allowed) */
    public FriendlyByteBuf m_130079_(@Nullable CompoundTag tag) {
        // The tag is kept by reference, so later changes to it show up in what readNbt returns,
        // whereas vanilla serialises the tag when it is written.
        tags.add(tag);
        return this;
    }

    /** readNbt */
    @Nullable
    public CompoundTag m_130260_() {
        if (tagReaderIndex >= tags.size())
            throw new IndexOutOfBoundsException("no NBT tag left to read");
        return tags.get(tagReaderIndex++);
    }
}
