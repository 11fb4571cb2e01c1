package com.google.firebase.l;

public interface f {
    a_2 a(String sdkName);

    enum a_2 {
        /**
         * Values add up: SDK 1 plus GLOBAL 2 gives COMBINED 3.
         */
        NONE(0),
        SDK(1),
        GLOBAL(2),
        COMBINED(3);

        private final int b;

        a_2(int value) {
            this.b = value;
        }

        public int e() {
            return b;
        }
    }
}
