package com.DRABEVAN.screenrecorder.screen.recording.media.encoder;

import com.DRABEVAN.screenrecorder.screen.recording.media.frame.EncodedFrame;

/**
 * Feeder loop run on its own thread by start. It moves frames from the encoder's inputQueue into
 * the codec, one at a time.
 */
class EncodeTask implements Runnable {

    /**
     * Feeds queued input frames of the parent encoder into its MediaCodec.
     */

        final BaseEncoder encoder;

        /**
         * Constructor
         *
         * @param encoder parent encoder
         */
        EncodeTask(final BaseEncoder encoder) {
            super();
            this.encoder = encoder;
        }

        @Override
        public void run() {
            synchronized (encoder.lock) {
                // releaseCodec waits while feederStopped is false, so this marks the feeder as
                // running.
                encoder.feederStopped = false;
            }
            // start encode loop
            while (encoder.started && !encoder.stopped) {
                EncodedFrame frame = null;
                synchronized (encoder.lock) {
                    // Waits only when the queue is empty. A wake-up may come from stop or
                    // releaseCodec, so the queue is checked again before a frame is taken.
                    if (encoder.started && !encoder.stopped && encoder.inputQueue.isEmpty()) {
                        try {
                            encoder.lock.wait();  // 等待新的输入帧
                        } catch (final InterruptedException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                    if (!encoder.inputQueue.isEmpty()) {
                        frame = (EncodedFrame)encoder.inputQueue.remove(0);
                    }
                }
                if (frame != null) {
                    encoder.queueInput(frame.buffer, frame.size(), frame.presentationTimeUs);// 手动传输数据到编码器中
                    // The frame's data has been copied into a codec input buffer, so the frame can
                    // be released right away.
                    frame.release();
                    // Asks the output thread for one drain after every queued frame.
                    encoder.requestDrain();// 请求排空编码输出

                }
            }
            synchronized (encoder.lock) {
                // Wakes releaseCodec, which empties inputQueue only after this flag is set.
                encoder.feederStopped = true;
                encoder.lock.notifyAll();  // 唤醒等待EncodeTask结束的线程
            }
        }
    }
