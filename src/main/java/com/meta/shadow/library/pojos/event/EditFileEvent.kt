/*
 * Holds no data; an instance signals only through its class.
 */
package com.meta.shadow.library.pojos.event

class EditFileEvent
