/*
 * Stand-in replacement for the app's backend (and the IM service it uses), used by tests and the
 * start command. One endpoint: turns a request into a reply or throws ApiError.
 */
package com.torteren.stubserver;

@FunctionalInterface
interface Handler {
    Reply handle(Request request) throws ApiError;
}
