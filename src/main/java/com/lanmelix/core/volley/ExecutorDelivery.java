package com.lanmelix.core.volley;

import android.os.Handler;

import cipher.grid.util.GridCipher;

import java.util.concurrent.Executor;

/**
 * Delivers responses and errors.
 */
public class ExecutorDelivery implements ResponseDelivery {
    /** Mixing state, updated as calls are made. */
    private static int sToggle = 1;
    private static int sAccumulator;
    /** Amount subtracted from every character while decoding. */
    private static int sShift = 27;

    /** Used for posting responses. */
    private final Executor mResponsePoster;

    /**
     * Creates a new response delivery interface.
     * @param handler {@link Handler} to post responses on
     */
    public ExecutorDelivery(final Handler handler) {
        // Make an Executor that just wraps the handler.
        mResponsePoster = new Executor() {
            @Override
            public final void execute(Runnable command) {
                handler.post(command);
            }
        };
    }

    /**
     * Creates a new response delivery interface.
     * @param executor For running delivery tasks
     */
    public ExecutorDelivery(Executor executor) {
        mResponsePoster = executor;
    }

    /**
     * Decodes a string that was obfuscated by shifting, rotating and optionally
     * reversing its characters.
     */
    private static String decodeString(String encoded, int rotation, boolean reverse, int length, int offset) {
        Object source = encoded;
        int mix = sAccumulator + 121;
        sToggle = mix % 128;
        int branch = mix % 2 == 0 ? 52 : 75;
        int index = 0;
        convert: {
            if (branch != 75) {
                // Always throws an ArithmeticException
                int trap = 0 / 0;
                if (encoded == null) {
                    break convert;
                }
            } else if (encoded == null) {
                break convert;
            }
            mix = sAccumulator + 65;
            sToggle = mix % 128;
            source = encoded.toCharArray();
        }
        char[] chars = (char[]) source;
        char[] buffer = new char[length];
        int i = 0;
        while (i < length) {
            buffer[i] = (char) (chars[i] + offset);
            buffer[i] -= sShift;
            i++;
            mix = sToggle + 93;
            sAccumulator = mix % 128;
        }

        // Rotate the characters back by the given number of positions
        if (rotation > 0) {
            char[] tempbuf = new char[length];
            System.arraycopy(buffer, 0, tempbuf, 0, length);
            int split = length - rotation;
            System.arraycopy(tempbuf, 0, buffer, split, rotation);
            System.arraycopy(tempbuf, rotation, buffer, 0, split);
        }

        char[] result;
        if (reverse) {
            result = new char[length];
            mix = sToggle + 123;
            sAccumulator = mix % 128;
            for (; index < length; index++) {
                result[index] = buffer[length - index - 1];
            }
            mix = sToggle + 119;
            sAccumulator = mix % 128;
        } else {
            result = buffer;
        }
        return new String(result);
    }

    @Override
    public void postResponse(Request<?> request, Response<?> response) {
        int mix = sAccumulator + 75;
        sToggle = mix % 128;
        boolean trap = mix % 2 == 0;
        postResponse(request, response, null);
        if (trap) {
            // Always throws an ArithmeticException
            int zero = 58 / 0;
        }
    }

    @Override
    public void postResponse(Request<?> request, Response<?> response, Runnable runnable) {
        request.markDelivered();
        request.addMarker(decodeString("", 8, true, 13, 133).intern());
        mResponsePoster.execute(new DeliveryTask(request, response, runnable));
        int mix = sAccumulator + 59;
        sToggle = mix % 128;
    }

    @Override
    public void postError(Request<?> request, VolleyError error) {
        request.addMarker(decodeString("", 10, false, 10, 132).intern());
        Response<?> response = Response.error(error);
        mResponsePoster.execute(new DeliveryTask(request, response, null));
        int mix = sToggle + 81;
        sAccumulator = mix % 128;
    }

    /**
     * A Runnable used for delivering responses to a listener.
     */
    @SuppressWarnings("rawtypes")
    final class DeliveryTask implements Runnable {
        /** Mixing state, updated as calls are made. */
        private static int sToggle = 1;
        private static int sAccumulator;
        private static char[] sAlphabet = {};
        private static char sTableSize = '\u0004';

        private final Request mRequest;
        private final Response mResponse;
        private final Runnable mRunnable;

        public DeliveryTask(Request request, Response response, Runnable runnable) {
            mRequest = request;
            mResponse = response;
            mRunnable = runnable;
        }

        /**
         * Decodes a string that was obfuscated with a digraph substitution table.
         */
        private static String decodeString(String source, int keylen, byte padval) {
            Object sourceObject = source;
            int mix = sAccumulator + 71;
            sToggle = mix % 128;
            if (mix % 2 == 0) {
                // Always throws a NullPointerException
                ((DeliveryTask) null).superHashCode();
                if (source != null) {
                    sourceObject = source.toCharArray();
                }
            } else if (source != null) {
                sourceObject = source.toCharArray();
            }
            char[] sourcearray = (char[]) sourceObject;
            char[] cipheralphabet = DeliveryTask.sAlphabet;
            char ciphertablesize = DeliveryTask.sTableSize;
            char[] destarray = new char[keylen];
            if (keylen % 2 != 0) {
                mix = sToggle + 53;
                sAccumulator = mix % 128;
                keylen--;
                destarray[keylen] = (char) (sourcearray[keylen] - padval);
            }

            int cnter = 0;
            if (keylen > 1) {
                mix = sToggle + 79;
                sAccumulator = mix % 128;
                if (mix % 2 != 0) {
                    cnter = 1;
                }
                while (cnter < keylen) {
                    char s1val = sourcearray[cnter];
                    int s2indx = cnter + 1;
                    char s2val = sourcearray[s2indx];

                    if (s1val == s2val) {
                        destarray[cnter] = (char) (s1val - padval);
                        destarray[s2indx] = (char) (s2val - padval);
                    } else {
                        int s1xpos = GridCipher.row(s1val, ciphertablesize);
                        int s1ypos = GridCipher.column(s1val, ciphertablesize);
                        int s2xpos = GridCipher.row(s2val, ciphertablesize);
                        int s2ypos = GridCipher.column(s2val, ciphertablesize);
                        if (s1ypos == s2ypos) {
                            s1xpos = GridCipher.shift(s1xpos, ciphertablesize);
                            s2xpos = GridCipher.shift(s2xpos, ciphertablesize);
                            s1xpos = GridCipher.cell(s1xpos, s1ypos, ciphertablesize);
                            s2xpos = GridCipher.cell(s2xpos, s2ypos, ciphertablesize);
                            destarray[cnter] = cipheralphabet[s1xpos];
                            destarray[s2indx] = cipheralphabet[s2xpos];
                        } else if (s1xpos != s2xpos) {
                            int s1xpos_s2ypos = GridCipher.cell(s1xpos, s2ypos, ciphertablesize);
                            int s2xpos_s1ypos = GridCipher.cell(s2xpos, s1ypos, ciphertablesize);
                            destarray[cnter] = cipheralphabet[s1xpos_s2ypos];
                            destarray[s2indx] = cipheralphabet[s2xpos_s1ypos];
                            mix = sAccumulator + 5;
                            sToggle = mix % 128;
                        } else {
                            s1ypos = GridCipher.shift(s1ypos, ciphertablesize);
                            s2ypos = GridCipher.shift(s2ypos, ciphertablesize);
                            int s1cell = GridCipher.cell(s1xpos, s1ypos, ciphertablesize);
                            int s2cell = GridCipher.cell(s2xpos, s2ypos, ciphertablesize);
                            destarray[cnter] = cipheralphabet[s1cell];
                            destarray[s2indx] = cipheralphabet[s2cell];
                        }
                    }
                    cnter = cnter + 2;
                    mix = sAccumulator + 89;
                    sToggle = mix % 128;
                }
            }
            String response = new String(destarray);
            mix = sToggle + 21;
            sAccumulator = mix % 128;
            return response;
        }

        @SuppressWarnings("unchecked")
        @Override
        public final void run() {
            // If this request has canceled, finish it and don't deliver.
            if (mRequest.isCanceled()) {
                mRequest.finish(decodeString("", 20, (byte) 13).intern());
                return;
            }

            // Deliver a normal response or error, depending.
            if (mResponse.isSuccess()) {
                mRequest.deliverResponse(mResponse.result);
                int mix = sAccumulator + 105;
                sToggle = mix % 128;
            } else {
                mRequest.deliverError(mResponse.error);
            }

            // If this is an intermediate response, add a marker, otherwise we're done
            // and the request can be finished.
            if (mResponse.intermediate) {
                mRequest.addMarker(decodeString("", 21, (byte) 20).intern());
            } else {
                mRequest.finish(decodeString("", 4, (byte) 66).intern());
            }

            // If we have been provided a post-delivery runnable, run it.
            if (mRunnable != null) {
                int mix = sAccumulator + 53;
                sToggle = mix % 128;
                mRunnable.run();
            }
        }

        private int superHashCode() {
            return super.hashCode();
        }
    }
}
