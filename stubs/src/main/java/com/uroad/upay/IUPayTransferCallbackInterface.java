// Replaces the outside library com.uroad.upay (not served); written from the project's calls.
package com.uroad.upay;

/** Payment result callback. Payment is an outside service: nothing here ever reports a payment. */
public interface IUPayTransferCallbackInterface {
}
