/*
 * Turns an audio file into 8- or 16-bit PCM WAV data that the ringtone editor can draw and cut.
 * open first tries the source's own RIFF header; if readHeader rejects it, decode runs the first
 * audio track through MediaExtractor and MediaCodec into a fixed cache file, and the header is
 * read again from that file. computeGains then scans the data chunk once to fill frameGains.
 * writeRange later copies a sample range straight from the same file using dataOffset and
 * blockAlign, so both depend on readHeader having set the format fields first.
 */
package com.welvelix.musicplayer.ringdroid;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

/**
 * 8/16-bit PCM audio held in a WAV file: its format, one peak gain per frame of SAMPLES_PER_FRAME
 * samples for the waveform, and cutting a time range out into a new WAV file. Other formats are
 * first decoded with MediaExtractor/MediaCodec into a WAV file in the cache folder.
 */
public class PcmAudio {
    /**
     * Each frame groups this many sample blocks, where a block holds all channels of one instant;
     * at 44100 Hz that is about 43 frames per second.
     */
    public static final int SAMPLES_PER_FRAME = 1024;

    /**
     * The WAV file actually read: either the source itself or the decoded cache copy.
     */
    public final File file;
    public int sampleRate;
    public int channels;
    public int bitsPerSample;
    /**
     * Byte position of the first sample, just past the data chunk's 8-byte header; dataLength is
     * trimmed to whole sample blocks.
     */
    public long dataOffset;
    public long dataLength;
    /**
     * Peak absolute sample value per frame on a 16-bit scale (0..32768); the last frame may cover
     * fewer samples than the others.
     */
    public int[] frameGains;

    private PcmAudio(File file) {
        this.file = file;
    }

    /**
     * Every decode writes the same cache file name, so decoding another file overwrites the data
     * an earlier decoded PcmAudio reads from.
     */
    public static PcmAudio open(File source, File cacheDir) throws IOException {
        PcmAudio audio = new PcmAudio(source);
        // A false header result means the file is not a usable PCM WAV file, and only then is the
        // source decoded.
        if (!audio.readHeader()) {
            audio = new PcmAudio(decode(source, new File(cacheDir, "ringtone_decoded.wav")));
            // If the decoded file also fails the header check, the audio is reported as
            // unsupported.
            if (!audio.readHeader()) {
                throw new IOException("Unsupported audio: " + source);
            }
        }
        // Gains come from whichever file passed the check, so the waveform shows the same data
        // that writeRange copies.
        audio.computeGains();
        return audio;
    }

    /**
     * Bytes per sample block: 16-bit stereo gives 2 × 16 / 8 = 4, and 8-bit mono gives 1.
     */
    public int blockAlign() {
        return channels * bitsPerSample / 8;
    }

    public long sampleCount() {
        // Example: dataLength 176400 with blockAlign 4 gives 44100 samples, which is one second at
        // 44.1 kHz.
        return dataLength / blockAlign();
    }

    public int frameCount() {
        return frameGains.length;
    }

    public long durationMs() {
        // Integer milliseconds, truncated: 44100 samples at 44100 Hz give 1000, and 100 samples
        // give 2.
        return sampleCount() * 1000 / sampleRate;
    }

    /**
     * Reads the RIFF chunks up to "data"; false when the file is not a PCM WAV file.
     */
    private boolean readHeader() throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            byte[] id = new byte[4];
            in.readFully(id);
            if (!"RIFF".equals(new String(id, "US-ASCII"))) {
                return false;
            }
            // Skips the RIFF size field; the data length is later checked against the real file
            // length instead.
            readIntLE(in);
            in.readFully(id);
            if (!"WAVE".equals(new String(id, "US-ASCII"))) {
                return false;
            }
            // pos tracks the byte offset in the file; the 12 bytes of "RIFF", size and "WAVE" have
            // been consumed by now.
            long pos = 12;
            while (true) {
                in.readFully(id);
                // Chunk sizes are unsigned 32-bit values, so the int is widened without its sign.
                long size = readIntLE(in) & 0xffffffffL;
                pos += 8;
                String chunk = new String(id, "US-ASCII");
                if (chunk.equals("fmt ")) {
                    int format = readShortLE(in);
                    channels = readShortLE(in);
                    sampleRate = readIntLE(in);
                    readIntLE(in);
                    readShortLE(in);
                    bitsPerSample = readShortLE(in);
                    // Skips any fmt bytes beyond the 16 standard ones read above.
                    in.skipBytes((int) size - 16);
                    // Only uncompressed PCM (format tag 1) with 8 or 16 bits is accepted; anything
                    // else sends the file to the decoder.
                    if (format != 1 || (bitsPerSample != 8 && bitsPerSample != 16) || channels < 1) {
                        return false;
                    }
                } else if (chunk.equals("data")) {
                    dataOffset = pos;
                    // Limits the length to the bytes actually present after the chunk header.
                    dataLength = Math.min(size, file.length() - pos);
                    // Drops a trailing partial block: 10 bytes of 16-bit stereo data (blockAlign
                    // 4) keep 8.
                    dataLength -= dataLength % blockAlign();
                    // Stops at the first data chunk; sampleRate must be positive because
                    // durationMs and writeRange use it.
                    return sampleRate > 0;
                } else {
                    // RIFF chunks are padded to an even length, so an odd size skips one extra
                    // byte, which is counted in pos here and the size is added below.
                    in.skipBytes((int) (size + (size & 1)));
                    pos += size & 1;
                }
                pos += size;
            }
        } catch (EOFException e) {
            // Running out of bytes before a data chunk means the file is not a usable WAV file.
            return false;
        }
    }

    private void computeGains() throws IOException {
        // Bytes per frame: 1024 blocks of 4 bytes (16-bit stereo) make 4096.
        int frameBytes = SAMPLES_PER_FRAME * blockAlign();
        // The frame count rounds up so the tail samples get their own frame: 2500 samples give 3
        // frames.
        frameGains = new int[(int) ((sampleCount() + SAMPLES_PER_FRAME - 1) / SAMPLES_PER_FRAME)];
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            skipFully(in, dataOffset);
            byte[] buffer = new byte[frameBytes];
            long left = dataLength;
            for (int frame = 0; frame < frameGains.length; frame++) {
                // The last frame reads only what remains of the data.
                int n = (int) Math.min(frameBytes, left);
                readFully(in, buffer, n);
                left -= n;
                int peak = 0;
                // Steps one sample at a time across interleaved channels, so all channels feed the
                // same peak.
                for (int i = 0; i < n; i += bitsPerSample / 8) {
                    // 16-bit samples are signed little-endian. 8-bit samples are unsigned around
                    // 128 and shifted left by 8 to share the 16-bit scale, so byte 255 becomes 127
                    // << 8 = 32512.
                    int value = bitsPerSample == 16 ? (short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8)) : ((buffer[i] & 0xff) - 128) << 8;
                    peak = Math.max(peak, Math.abs(value));
                }
                frameGains[frame] = peak;
            }
        }
    }

    /**
     * Writes the samples from startMs to endMs into a new WAV file of the same format.
     */
    public void writeRange(File out, long startMs, long endMs) throws IOException {
        // Converts milliseconds to sample indices: startMs 1500 at 44100 Hz is sample 66150.
        long first = Math.max(0, startMs * sampleRate / 1000);
        // The end is clamped to the samples present; an end before the start writes a WAV file
        // with a header and no data.
        long last = Math.min(sampleCount(), endMs * sampleRate / 1000);
        long length = Math.max(0, last - first) * blockAlign();
        try (InputStream in = new BufferedInputStream(new FileInputStream(file));
             OutputStream os = new FileOutputStream(out)) {
            // The header can carry the final data length because that length is known before
            // copying.
            os.write(wavHeader(sampleRate, channels, bitsPerSample, length));
            // Skips to the first sample in whole blocks, so the channels stay aligned.
            skipFully(in, dataOffset + first * blockAlign());
            byte[] buffer = new byte[65536];
            while (length > 0) {
                int n = (int) Math.min(buffer.length, length);
                readFully(in, buffer, n);
                os.write(buffer, 0, n);
                length -= n;
            }
        }
    }

    /**
     * Decodes the first audio track to 16-bit PCM and stores it as a WAV file.
     */
    private static File decode(File source, File out) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        // The output is opened read-write so the placeholder header can be overwritten at the end.
        try (RandomAccessFile raf = new RandomAccessFile(out, "rw")) {
            extractor.setDataSource(source.getPath());
            MediaFormat format = null;
            // Selects the first track whose MIME type starts with audio/; the loop stops once a
            // track is found.
            for (int i = 0; i < extractor.getTrackCount() && format == null; i++) {
                MediaFormat f = extractor.getTrackFormat(i);
                if (f.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                    extractor.selectTrack(i);
                    format = f;
                }
            }
            if (format == null) {
                throw new IOException("No audio track in " + source);
            }
            // The initial rate and channel count come from the container; the decoder's output
            // format may replace them below.
            int rate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
            // Truncates whatever an earlier decode left in the file, then reserves 44 bytes for
            // the header.
            raf.setLength(0);
            raf.write(new byte[44]);
            long length = 0;
            boolean inputDone = false;
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            byte[] chunk = new byte[0];
            while (true) {
                if (!inputDone) {
                    // Waits up to 10 ms (10000 µs) for a free input buffer; if none is free, the
                    // loop goes on to drain output.
                    int in = codec.dequeueInputBuffer(10000);
                    if (in >= 0) {
                        int size = extractor.readSampleData(codec.getInputBuffer(in), 0);
                        // A negative size means the extractor has no samples left, so an empty
                        // end-of-stream buffer tells the decoder to flush.
                        if (size < 0) {
                            codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(in, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                int outIndex = codec.dequeueOutputBuffer(info, 10000);
                // The decoder's real output rate and channel count replace the container's values,
                // because the header is written from them.
                if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    rate = codec.getOutputFormat().getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    channels = codec.getOutputFormat().getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                } else if (outIndex >= 0) {
                    ByteBuffer buffer = codec.getOutputBuffer(outIndex);
                    // The copy buffer only ever grows and is reused for every output buffer.
                    if (chunk.length < info.size) {
                        chunk = new byte[info.size];
                    }
                    // Copies info.size bytes starting at info.offset in the codec's buffer.
                    buffer.position(info.offset);
                    buffer.get(chunk, 0, info.size);
                    raf.write(chunk, 0, info.size);
                    length += info.size;
                    // Output buffers go back to the codec so it can produce more.
                    codec.releaseOutputBuffer(outIndex, false);
                    // The end-of-stream flag on an output buffer ends the loop, after that
                    // buffer's bytes have been written.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
            // With the total length known, the real header replaces the placeholder.
            raf.seek(0);
            raf.write(wavHeader(rate, channels, 16, length));
        } catch (RuntimeException e) {
            // Codec errors arrive as runtime exceptions and are rethrown as IOException, so
            // callers of open handle a single type.
            throw new IOException("Cannot decode " + source, e);
        } finally {
            // The finally block frees the codec and extractor on both success and failure.
            if (codec != null) {
                codec.release();
            }
            extractor.release();
        }
        return out;
    }

    /**
     * Builds a 44-byte PCM WAV header in little-endian order. The RIFF size is 36 + the data
     * length, the fmt chunk has 16 bytes with format 1, and the byte rate is rate × channels ×
     * bits / 8, for example 44100 × 2 × 16 / 8 = 176400.
     */
    static byte[] wavHeader(int rate, int channels, int bits, long dataLength) {
        ByteBuffer header = ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt((int) (36 + dataLength)).put("WAVEfmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) channels).putInt(rate)
                .putInt(rate * channels * bits / 8).putShort((short) (channels * bits / 8))
                .putShort((short) bits).put("data".getBytes()).putInt((int) dataLength);
        return header.array();
    }

    private static int readIntLE(DataInputStream in) throws IOException {
        // DataInputStream reads big-endian values, so the bytes are reversed for the little-endian
        // WAV fields.
        return Integer.reverseBytes(in.readInt());
    }

    private static int readShortLE(DataInputStream in) throws IOException {
        // Masked to 0..65535 so a 16-bit field reads as unsigned.
        return Short.reverseBytes(in.readShort()) & 0xffff;
    }

    private static void skipFully(InputStream in, long n) throws IOException {
        while (n > 0) {
            long skipped = in.skip(n);
            // skip may move less than asked; no progress at all is treated as end of file.
            if (skipped <= 0) {
                throw new EOFException();
            }
            n -= skipped;
        }
    }

    private static void readFully(InputStream in, byte[] buffer, int n) throws IOException {
        int done = 0;
        while (done < n) {
            // read may return fewer bytes than asked, so the loop runs until n bytes are in; -1
            // means the file ended early.
            int read = in.read(buffer, done, n - done);
            if (read < 0) {
                throw new EOFException();
            }
            done += read;
        }
    }
}
