/*
 * Wraps the output stream of a cache edit so that close, flush and both write methods never throw;
 * each IOException instead sets the editor's hasErrors flag, which CacheEditor.commit checks
 * before publishing.
 */
package com.dorredex.bag.engine;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 与常规OutputStream相同，但不抛出IO异常，而是将所属的编辑标记为出错。
 */
class EditorOutputStream extends FilterOutputStream {
    final CacheEditor editor;

    EditorOutputStream(CacheEditor editor, OutputStream out) {
        super(out);
        this.editor = editor;
    }

    @Override
    public void close() {
        try {
            out.close();
        } catch (IOException e) {
            editor.hasErrors = true;
        }
    }

    @Override
    public void flush() {
        try {
            out.flush();
        } catch (IOException e) {
            editor.hasErrors = true;
        }
    }

    @Override
    public void write(int oneByte) {
        try {
            out.write(oneByte);
        } catch (IOException e) {
            editor.hasErrors = true;
        }
    }

    /**
     * Overridden so a whole byte range reaches the underlying stream in one call instead of
     * FilterOutputStream's byte-at-a-time default.
     */
    @Override
    public void write(byte[] buffer, int offset, int length) {
        try {
            out.write(buffer, offset, length);
        } catch (IOException e) {
            editor.hasErrors = true;
        }
    }

}
