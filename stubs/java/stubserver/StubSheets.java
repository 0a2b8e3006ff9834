/*
 * Stand-in for the app's back end (not part of the app): makes the inspection sheet PDFs of the
 * stand-in server with Apache PDFBox, stamps signatures into them and renders the image of each
 * sheet's page beside it (same name, ".png"), which the app shows.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * Sheets in PDFBox's standard fonts: no font on this machine prints Chinese, so text goes through
 * the seed's "latin" table (place and type names) and any other non-ASCII character prints as "?".
 */
class StubSheets {

    /** Numbers each sheet file made in this JVM (not reset), so a remade sheet never reuses a name. */
    private static final AtomicInteger NUMBER = new AtomicInteger();
    /** The signature box on the page, in PDF points. */
    private static final PDRectangle SIGN_BOX = new PDRectangle(300, 110, 240, 120);

    private final List<Map.Entry<String, Object>> latin = new ArrayList<>();

    static int nextNumber() {
        return NUMBER.incrementAndGet();
    }

    void setLatin(JSONObject table) {
        latin.clear();
        latin.addAll(table.entrySet());
        // 长的词先替换
        latin.sort((a, b) -> b.getKey().length() - a.getKey().length());
    }

    /** Writes a one-page sheet with the given lines and an empty signature box (or a signed note). */
    void make(File pdf, List<String> lines, String signedNote) throws IOException {
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage(PDRectangle.A4);
            doc.addPage(page);
            try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                text(cs, PDType1Font.HELVETICA_BOLD, 18, 60, 780, "Crop Area Inspection Sheet");
                float y = 740;
                for (String line : lines) {
                    text(cs, PDType1Font.HELVETICA, 12, 60, y, line);
                    y -= 22;
                }
                text(cs, PDType1Font.HELVETICA, 12, 60, SIGN_BOX.getUpperRightY() - 14, "Farmer's signature:");
                cs.addRect(SIGN_BOX.getLowerLeftX(), SIGN_BOX.getLowerLeftY(), SIGN_BOX.getWidth(), SIGN_BOX.getHeight());
                cs.stroke();
                if (signedNote != null) {
                    text(cs, PDType1Font.HELVETICA, 11, SIGN_BOX.getLowerLeftX(), SIGN_BOX.getLowerLeftY() - 18, signedNote);
                }
            }
            doc.save(pdf);
        }
        render(pdf);
    }

    /** Stamps the signature image into the box of sheet {@code from}, saved as {@code to} with its page image. */
    void stamp(File from, File to, BufferedImage sign, String signedNote) throws IOException {
        try (PDDocument doc = PDDocument.load(from)) {
            PDPage page = doc.getPage(0);
            PDImageXObject image = LosslessFactory.createFromImage(doc, sign);
            float scale = Math.min((SIGN_BOX.getWidth() - 10) / sign.getWidth(), (SIGN_BOX.getHeight() - 10) / sign.getHeight());
            float w = sign.getWidth() * scale;
            float h = sign.getHeight() * scale;
            try (PDPageContentStream cs = new PDPageContentStream(doc, page, PDPageContentStream.AppendMode.APPEND, true, true)) {
                cs.drawImage(image, SIGN_BOX.getLowerLeftX() + (SIGN_BOX.getWidth() - w) / 2,
                        SIGN_BOX.getLowerLeftY() + (SIGN_BOX.getHeight() - h) / 2, w, h);
                text(cs, PDType1Font.HELVETICA, 11, SIGN_BOX.getLowerLeftX(), SIGN_BOX.getLowerLeftY() - 18, signedNote);
            }
            doc.save(to);
        }
        render(to);
    }

    /** The page image beside the PDF: same name, ".png". */
    private void render(File pdf) throws IOException {
        try (PDDocument doc = PDDocument.load(pdf)) {
            BufferedImage image = new PDFRenderer(doc).renderImageWithDPI(0, 96);
            ImageIO.write(image, "png", new File(pdf.getPath().replace(".pdf", ".png")));
        }
    }

    private void text(PDPageContentStream cs, PDType1Font font, float size, float x, float y, String text) throws IOException {
        cs.beginText();
        cs.setFont(font, size);
        cs.newLineAtOffset(x, y);
        cs.showText(ascii(text));
        cs.endText();
    }

    private String ascii(String text) {
        String s = String.valueOf(text);
        for (Map.Entry<String, Object> entry : latin) {
            s = s.replace(entry.getKey(), String.valueOf(entry.getValue()));
        }
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            sb.append(c >= 32 && c < 127 ? c : '?');
        }
        return sb.toString();
    }
}
