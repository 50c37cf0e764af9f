package stub.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Part of the stub server (see StubServer): files. Images the seed data names
 * (GET http://live.stub/img/NAME.png, a small PNG made here, its colour taken from the name),
 * note PDFs (GET http://live.stub/pdf/NAME.pdf, a one-page PDF titled with the name) and the
 * Cloudinary stand-in's uploads (POST http://cloudinary.stub/upload?folder=&public_id= with the
 * file bytes as body, then GET of the URL it answers).
 */
class FileRoutes {

    private static final String CLOUDINARY = "cloudinary.stub";

    private final Map<String, byte[]> uploads = new HashMap<>();

    FileRoutes(StubServer server) {
        server.route(null, "/img", request -> request.send(200, "image/png", png(request.rest())));
        server.route(null, "/pdf", request -> request.send(200, "application/pdf", pdf(request.rest())));
        server.route(CLOUDINARY, "/upload", this::upload);
        server.route(CLOUDINARY, "/files", this::file);
    }

    private void upload(Request request) throws Exception {
        byte[] data = request.bytes();
        // Any POST with a non-empty body is stored here, with no api_key, timestamp, signature or
        // upload preset asked for, unlike Cloudinary, whose upload API refuses a request that has
        // none of them.
        if (!request.method().equals("POST") || data.length == 0) {
            request.reply(Request.json("error", Request.json("message", "Empty file")));
            return;
        }
        String folder = request.query("folder").replaceAll("^/+|/+$", "");
        String name = request.query("public_id");
        if (name.isEmpty()) name = UUID.randomUUID().toString();
        String publicId = folder.isEmpty() ? name : folder + "/" + name;
        uploads.put(publicId, data);
        String url = "http://" + CLOUDINARY + "/files/" + publicId;
        // The reply has only url, secure_url, public_id and bytes, and secure_url is the same http
        // URL; Cloudinary's upload reply gives an https secure_url and also fields such as
        // version, format and resource_type.
        request.reply(Request.json("url", url, "secure_url", url, "public_id", publicId, "bytes", data.length));
    }

    private void file(Request request) {
        byte[] data = uploads.get(request.rest());
        if (data == null) {
            request.notFound();
        } else {
            String type = URLConnection.guessContentTypeFromName(request.rest());
            request.send(200, type == null ? "application/octet-stream" : type, data);
        }
    }

    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] pdf(String name) {
        String title = name.replaceAll("\\.pdf$", "").replaceAll("[-_]+", " ").replaceAll("[()\\\\]", "");
        String text = "BT /F1 14 Tf 24 70 Td (" + title + ") Tj ET";
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [3 0 R] /Count 1 >>");
        objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 420 144] /Contents 4 0 R"
                + " /Resources << /Font << /F1 5 0 R >> >> >>");
        objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.size(); i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\n")
                .append("startxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
