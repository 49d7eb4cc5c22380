package app.note.model;

/**
 * Computes page dimensions and margins for a named paper-size code.
 */
public class PdfPageLayout {
    public int pageWidth, pageHeight, margin, titleSize, bodySize, lineHeight,
            contentWidth, contentHeight;
    public float fontScale;
    /**
     * This constructor never sets these, so both stay 0.
     */
    public int offsetY = 0, pageNumber = 0;

    /**
     * @param paperSize    paper format name (ISO_A4 / ISO_A5 / ISO_A6)
     * @param bitmapWidth  width, scaled by 0.072 for the ISO formats
     * @param bitmapHeight height, scaled by 0.072 for the ISO formats
     * @param sameWidth    not used
     */
    public PdfPageLayout(String paperSize, int bitmapWidth, int bitmapHeight,
                         boolean sameWidth) {
        // Scales by 0.072, e.g. a 2480 width gives round(178.56) = 179.
        int rawWidth  = Math.round(bitmapWidth  * 0.072f);
        int rawHeight = Math.round(bitmapHeight * 0.072f);

        // Base sizes in PDF points for each paper format
        int baseWidth, baseHeight;

        // A null paperSize throws NullPointerException here; any other unknown name takes the
        // default branch.
        switch (paperSize) {
            case "ISO_A6":
                baseWidth  = rawWidth;
                baseHeight = rawHeight;
                margin = 28;
                titleSize = 8;
                bodySize = 9;
                lineHeight = 11;
                fontScale = 0.25f;
                break;

            case "ISO_A5":
                baseWidth  = rawWidth;
                baseHeight = rawHeight;
                margin = 42;
                titleSize = 10;
                bodySize = 11;
                lineHeight = 13;
                fontScale = 0.5f;
                break;

            case "ISO_A4":
                baseWidth  = rawWidth;
                baseHeight = rawHeight;
                margin = 56;
                titleSize = 12;
                bodySize = 13;
                lineHeight = 15;
                fontScale = 1.0f;
                break;

            // Only this branch ignores the bitmap size and uses fixed point dimensions.
            default: // fallback — treat as A4
                baseWidth  = 595;  // fixed A4 width in pt
                baseHeight = 842;  // fixed A4 height in pt
                margin = 56;
                titleSize = 12;
                bodySize = 13;
                lineHeight = 15;
                fontScale = 1.0f;
                break;
        }

        this.pageWidth  = baseWidth;
        this.pageHeight = baseHeight;
        // The content area is the page minus a margin on each side, e.g. 595 - 2*56 = 483 wide and
        // 842 - 112 = 730 high.
        this.contentWidth  = pageWidth  - margin * 2;
        this.contentHeight = pageHeight - margin * 2;
    }
}
