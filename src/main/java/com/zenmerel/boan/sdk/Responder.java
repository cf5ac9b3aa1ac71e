package com.zenmerel.boan.sdk;

public interface Responder {
    // Responder that never yields a result
    Responder EMPTY = new Responder() {
        @Override
        public Result resolve(Request request, Options options) {
            return null;
        }
    };

    /**
     * May return null, as EMPTY always does.
     */
    Result resolve(Request request, Options options);

}
