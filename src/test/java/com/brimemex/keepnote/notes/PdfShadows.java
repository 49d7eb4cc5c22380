/*
 * Lets the note tests read the PDF the app writes and see its print call under Robolectric. The
 * Pdf shadow replaces PdfDocument. startPage hands out a page whose canvas records each drawn text
 * line, finishPage stores that page's media box and content, and writeTo writes the stored pages
 * as a small uncompressed PDF. Calls must go startPage and finishPage for each page, then writeTo.
 * The static helpers pdf, pageCount and shownText read such a file back, and the Printer shadow
 * keeps the last print call's job name and adapter in static fields for a test to drive.
 */
package com.brimemex.keepnote.notes;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Robolectric has no PDF back end and no print service: the note tests' stand-ins for the framework. */
public final class PdfShadows {

    /** Reads a written PDF. */
    static String pdf(File file) throws IOException {
        // ISO-8859-1 maps every byte to exactly one char, so the string keeps the file's bytes one
        // for one, whatever they contain.
        String pdf = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF-"));
        return pdf;
    }

    static int pageCount(String pdf) {
        // Counts page objects. The trailing " /" matches "/Type /Page /Parent" but not "/Type
        // /Pages /Kids", so the page tree node is not counted. With one page the split gives two
        // pieces, hence 1. The -1 limit keeps an empty last piece when the match ends the text.
        return pdf.split("/Type /Page /", -1).length - 1;
    }

    /** The text shown in the PDF, its lines joined by single spaces. */
    static String shownText(String pdf) {
        StringBuilder text = new StringBuilder();
        // writeTo puts each text object on its own line, and . never crosses a newline, so one
        // match is one drawn line. The greedy group still runs over escaped parentheses to the
        // last ") Tj" on that line.
        Matcher shown = Pattern.compile("\\((.*)\\) Tj").matcher(pdf);
        while (shown.find()) {
            // Undoes the escaping done when the line was recorded: a\(b\) becomes a(b).
            text.append(' ').append(shown.group(1).replaceAll("\\\\(.)", "$1"));
        }
        // Collapsing all whitespace hides where lines broke or wrapped, so only the words and
        // their order are compared.
        return text.toString().trim().replaceAll("\\s+", " ");
    }

    /** Shows the print job's name and adapter instead of handing them to a print service. */
    @Implements(PrintManager.class)
    public static class Printer {
        /**
         * Static, so the values outlive the shadow instance and carry over between tests until the
         * next print call replaces them.
         */
        static String jobName;
        static PrintDocumentAdapter adapter;

        @Implementation
        protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            jobName = printJobName;
            adapter = documentAdapter;
            return null;
        }
    }

    /**
     * Each page is a canvas that keeps each line of text drawn on it with its place and size (and every
     * non-blank line in {@link #drawn}); writeTo writes those as a plain PDF, one Helvetica text object per line.
     */
    @Implements(PdfDocument.class)
    public static class Pdf {
        /**
         * Static, so it gathers lines from every document and is never cleared here.
         */
        static final List<String> drawn = new ArrayList<>();
        /**
         * One entry per finished page: the MediaBox array as text, then the page's content stream.
         */
        private final List<String[]> pages = new ArrayList<>();
        private PdfDocument.Page current;
        private StringBuilder currentText;
        private boolean closed;

        @Implementation
        protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
            // Enforces the framework's order: no page after close, and only one page open at a
            // time.
            if (closed || current != null) {
                throw new IllegalStateException(closed ? "document is closed!" : "current page not finished!");
            }
            final StringBuilder text = new StringBuilder();
            final int height = info.getPageHeight();
            Canvas canvas = new Canvas(Bitmap.createBitmap(info.getPageWidth(), height, Bitmap.Config.ARGB_8888)) {
                // Maps the drawing point through the canvas's current matrix, so a translate made
                // before drawing moves the text. It then flips y, because PDF measures up from the
                // bottom: on an 800-high page a baseline at y 100 is written at 700. Backslashes
                // are escaped before parentheses so the added backslashes are not doubled. Blank
                // lines still go into the page content but not into drawn.
                private void record(String line, float x, float y, Paint paint) {
                    if (!line.trim().isEmpty()) {
                        drawn.add(line);
                    }
                    float[] at = {x, y};
                    getMatrix().mapPoints(at);
                    text.append(String.format(Locale.US, "BT /F1 %.1f Tf %.1f %.1f Td (%s) Tj ET\n", paint.getTextSize(),
                            at[0], height - at[1], line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")));
                }

                @Override
                public void drawText(CharSequence chars, int start, int end, float x, float y, Paint paint) {
                    // All four text entry points funnel into record, so text is captured whichever
                    // overload the code under test uses.
                    record(chars.subSequence(start, end).toString(), x, y, paint);
                }

                @Override
                public void drawText(char[] chars, int index, int count, float x, float y, Paint paint) {
                    record(new String(chars, index, count), x, y, paint);
                }

                @Override
                public void drawTextRun(char[] chars, int index, int count, int contextIndex, int contextCount,
                                        float x, float y, boolean isRtl, Paint paint) {
                    record(new String(chars, index, count), x, y, paint);
                }

                @Override
                public void drawTextRun(CharSequence chars, int start, int end, int contextStart, int contextEnd,
                                        float x, float y, boolean isRtl, Paint paint) {
                    record(chars.subSequence(start, end).toString(), x, y, paint);
                }
            };
            // The page is built through ReflectionHelpers around the recording canvas, so whatever
            // the app draws on the page's canvas is recorded.
            current = ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                    ReflectionHelpers.ClassParameter.from(Canvas.class, canvas),
                    ReflectionHelpers.ClassParameter.from(PdfDocument.PageInfo.class, info));
            // finishPage turns this buffer into the page content, so it always belongs to the page
            // now open.
            currentText = text;
            return current;
        }

        @Implementation
        protected void finishPage(PdfDocument.Page page) {
            // Only the page from the last startPage can be finished, and only once, because
            // current is cleared afterwards.
            if (page == null || page != current) {
                throw new IllegalStateException("invalid page");
            }
            PdfDocument.PageInfo info = page.getInfo();
            pages.add(new String[]{"[0 0 " + info.getPageWidth() + " " + info.getPageHeight() + "]", currentText.toString()});
            current = null;
        }

        @Implementation
        protected void writeTo(OutputStream out) throws IOException {
            // Object numbers follow from position: 1 is the catalog, 2 the page tree, 3 the
            // Helvetica font, then page i has its page object at 4+2i and its content at 5+2i.
            // With two pages, Kids is "4 0 R 6 0 R " and the contents are objects 5 and 7.
            List<String> objects = new ArrayList<>();
            StringBuilder kids = new StringBuilder();
            for (int i = 0; i < pages.size(); i++) {
                kids.append(4 + 2 * i).append(" 0 R ");
            }
            objects.add("<< /Type /Catalog /Pages 2 0 R >>");
            objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
            objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
            for (int i = 0; i < pages.size(); i++) {
                objects.add("<< /Type /Page /Parent 2 0 R /MediaBox " + pages.get(i)[0]
                        + " /Resources << /Font << /F1 3 0 R >> >> /Contents " + (5 + 2 * i) + " 0 R >>");
                String content = pages.get(i)[1];
                // /Length is the ISO-8859-1 byte count, which matches how writeTo encodes the
                // file.
                objects.add("<< /Length " + content.getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + content + "endstream");
            }
            StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
            // Entry 0 is the free head of the cross-reference list, so the entry count and /Size
            // are the object count plus one.
            StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
            for (int i = 0; i < objects.size(); i++) {
                // Offsets are char counts of the text so far. They equal byte offsets because
                // ISO-8859-1 writes one byte per char. Each entry is exactly 20 bytes long.
                xref.append(String.format(Locale.US, "%010d 00000 n \n", pdf.length()));
                pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
            }
            int xrefAt = pdf.length();
            pdf.append(xref).append("trailer\n<< /Size ").append(objects.size() + 1)
                    .append(" /Root 1 0 R >>\nstartxref\n").append(xrefAt).append("\n%%EOF\n");
            out.write(pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
        }

        @Implementation
        protected void close() {
            // Drops any unfinished page; after this, startPage always throws.
            current = null;
            closed = true;
        }
    }
}
