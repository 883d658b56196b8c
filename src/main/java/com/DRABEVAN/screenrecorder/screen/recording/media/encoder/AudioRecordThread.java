/*
 * Pulls PCM from the AudioEncoder's AudioRecord on its own thread and queues it into the encoder
 * until started drops. It shares encoder.lock and the encoder's flags, waiting on the lock while
 * paused or stopped and reading in a tight loop otherwise. 8-bit input goes through PcmConverter
 * before queuing, and suspended input is replaced with zeros.
 */
package com.DRABEVAN.screenrecorder.screen.recording.media.encoder;

import android.media.AudioFormat;
import android.media.AudioRecord;

import com.DRABEVAN.screenrecorder.screen.recording.media.audio.PcmConverter;
import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 音频获取线程
 */
class AudioRecordThread implements Runnable {
    final AudioEncoder encoder;

    AudioRecordThread(final AudioEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        try {
            if (encoder.audioRecord != null) {
                try {
                    // This buffer is never written, so it stays all zeros and serves as a block of
                    // silence.
                    final byte[] pcmBuffer = new byte[1024];
                    ByteBuffer converted = null;
                    final int buf_sz;
                    // For 8-bit capture each read is half the conversion buffer's size, for
                    // example 512 bytes read into 1024 bytes of room. 16-bit capture reads and
                    // queues up to 1024 bytes directly.
                    if (encoder.audioRecord.getAudioFormat() == AudioFormat.ENCODING_PCM_8BIT) {
                        converted = ByteBuffer.allocateDirect(1024);
                        buf_sz = 512;
                    } else {
                        buf_sz = 1024;
                    }
                    final ByteBuffer fromMic = ByteBuffer.allocateDirect(buf_sz);
                    // buf is what gets queued: the conversion buffer for 8-bit input, otherwise
                    // the capture buffer itself.
                    final ByteBuffer buf = converted != null ? converted : fromMic;
                    encoder.audioRecord.startRecording();
                    // startRecording can fail without throwing, so the recording state is checked
                    // here.
                    if (encoder.audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                        Logger.error("MediaAudioEncoder", "failed to start AudioRecord");
                        encoder.fail(new RuntimeException("failed to start AudioRecord"));
                    } else {
                        while (encoder.started) {
                            synchronized (encoder.lock) {
                                // While paused, the thread waits for a notifyAll on the encoder
                                // lock and re-checks every flag on waking; an interrupt ends the
                                // thread.
                                if (encoder.started && !encoder.stopped && encoder.paused) {
                                    try {
                                        encoder.lock.wait();
                                    } catch (final InterruptedException e) {
                                        break;
                                    }
                                    continue;
                                }
                            }
                            if (encoder.started && !encoder.stopped && !encoder.paused) {
                                Logger.debug("MediaAudioEncoder", "AudioThread:start audio recording");
                                while (encoder.started && !encoder.stopped && !encoder.paused && !encoder.inputEnded) {
                                    // read audio data from internal mic
                                    ((Buffer) fromMic).clear();
                                    // read on a ByteBuffer fills from position 0 and leaves the
                                    // position unchanged, so the position is set to readBytes and
                                    // flipped before queuing.
                                    int readBytes = encoder.audioRecord.read(fromMic, buf_sz);
                                    if (readBytes > 0) {
                                        // set audio data to encode
                                        if(encoder.suspended) {
                                            ((Buffer) buf).clear();
                                            // Replaces the recorded bytes with zeros of the same
                                            // length, muting the input while keeping blocks
                                            // flowing.
                                            buf.put(pcmBuffer);
                                        } else if (converted != null) {// 输入数据为8位pcm格式
                                            PcmConverter.convertToPcm16(fromMic, buf, 0, readBytes);
                                            readBytes = buf.remaining();
                                        }
                                        ((Buffer) buf).position(readBytes);
                                        ((Buffer) buf).flip();
                                        encoder.queueInput(buf, readBytes, encoder.computePresentationTime());
                                        encoder.requestDrain();
                                    }
                                }    // end of while(encoder.started && !encoder.stopRequested)
                                // Requests one more drain after the read loop ends, whether it
                                // ended from pause, stop or inputEnded.
                                encoder.requestDrain();
                                continue;
                            }
                            // After a stop, the thread waits on the lock up to 10 s per pass until
                            // started is cleared instead of spinning.
                            if (encoder.started && encoder.stopped) {
                                synchronized (encoder.lock) {
                                    try {
                                        // request stop recording
                                        encoder.lock.wait(10000);
                                    } catch (final InterruptedException e) {
                                        break;
                                    }
                                }
                            }
                        }    // end of while(encoder.started)
                    }
                } finally {
                    // The AudioRecord is released however the loop ends, including a failed start
                    // or an escaping exception.
                    encoder.audioRecord.release();
                }
            } else {
                Logger.error("MediaAudioEncoder", "failed to initialize AudioRecord");
                encoder.fail(new RuntimeException("failed to initialize AudioRecord"));
            }
        } catch (final Exception e) {
            Logger.warn("MediaAudioEncoder", "AudioThread#run", e);
            encoder.fail(e);
        }
        Logger.debug("MediaAudioEncoder", "AudioThread:finished");
    }
}
