/*
 * Declares one query that reports which heartbeat kinds are due for a named SDK, and the enum
 * whose integer codes carry that answer.
 */
package com.google.firebase.l;

public interface HeartBeatInfo {
    HeartBeat getHeartBeatCode(String sdkName);

    enum HeartBeat {
        /**
         * Values add up: SDK 1 plus GLOBAL 2 gives COMBINED 3.
         */
        NONE(0),
        SDK(1),
        GLOBAL(2),
        COMBINED(3);

        private final int code;

        HeartBeat(int value) {
            this.code = value;
        }

        public int getCode() {
            return code;
        }
    }
}
