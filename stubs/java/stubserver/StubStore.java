/*
 * Stand-in for the app's back end (not part of the app): the data the stand-in server keeps in
 * memory, seeded from stubs/data/seed.json, and the work of each endpoint on it.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * The stand-in's data: accounts, projects, entries (fb with their fc types), parcels with photos
 * and report records, and every endpoint's answer in the {"success", "message", "data"} envelope.
 */
class StubStore {

    private static final String R = "/ragis_server_hechabao_v3/";
    private static final String A = "/app_server_v3/";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** The fields of PhotoBean that an upload sends, by kind. */
    private static final String[] PHOTO_DECIMALS = {"lat", "lng", "alt", "compass", "locationAccuracy",
            "screenOrientation", "roll", "compassAccuracy"};
    private static final String[] PHOTO_TEXTS = {"address", "brand", "version"};

    private final File seedFile;
    private final File filesDir;
    private final StubSheets sheets = new StubSheets();

    private List<JSONObject> users;
    private List<JSONObject> farmers;
    private List<JSONObject> projects;
    private List<JSONObject> fbs;
    private List<JSONObject> parcels;
    /** Report record of each entry, by tableFbId. */
    private Map<Integer, JSONObject> records;
    private int nextParcelId;
    private int nextPhotoId;

    StubStore(File seedFile, File filesDir) {
        this.seedFile = seedFile;
        this.filesDir = filesDir;
    }

    File filesDir() {
        return filesDir;
    }

    /** Loads the seed, empties the file folder and makes the seeded photos again. */
    synchronized void reset() {
        try {
            JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8),
                    Feature.OrderedField);
            users = rows(seed, "users");
            farmers = rows(seed, "farmers");
            projects = rows(seed, "projects");
            fbs = rows(seed, "fbs");
            parcels = rows(seed, "parcels");
            sheets.setLatin(seed.getJSONObject("latin"));
            deleteTree(filesDir);
            filesDir.mkdirs();
            records = new HashMap<>();
            for (JSONObject fb : fbs) {
                JSONObject record = new JSONObject(true);
                int fbId = fb.getIntValue("tableFbId");
                record.put("tableReportRecordId", fbId);
                record.put("tableFbId", fbId);
                record.put("path", null);
                record.put("number", fb.getString("projectId") + "-" + String.format("%04d", fbId));
                record.put("createTime", fb.getString("createTime"));
                record.put("sendTime", fb.getString("createTime"));
                record.put("signTime", fb.remove("signTime"));
                record.put("tableFarmerId", fb.getInteger("tableFarmerId"));
                record.put("projectId", fb.getString("projectId"));
                records.put(fbId, record);
            }
            nextParcelId = 1;
            nextPhotoId = 1;
            for (JSONObject parcel : parcels) {
                nextParcelId = Math.max(nextParcelId, parcel.getIntValue("tableReportParcelId") + 1);
                for (JSONObject photo : photos(parcel)) {
                    nextPhotoId = Math.max(nextPhotoId, photo.getIntValue("photoId") + 1);
                    photo.put("tableReportParcelId", parcel.getInteger("tableReportParcelId"));
                    photo.put("projectId", parcel.getString("projectId"));
                    // 种子照片：纯色图片及其缩略图
                    BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
                    Graphics2D g = image.createGraphics();
                    g.setColor(Color.decode((String) photo.remove("color")));
                    g.fillRect(0, 0, 640, 480);
                    g.dispose();
                    writePhoto(photo.getString("path"), image, null);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Answers a JSON request, or null when no endpoint has that path. */
    JSONObject json(String path, JSONObject body) throws IOException {
        switch (path) {
            case R + "user/appLogin":
                return appLogin(body);
            case R + "farmer/listFarmerAPP": {
                String name = Objects.toString(body.getString("name"), "");
                return ok(farmers.stream().filter(f -> f.getString("name").contains(name))
                        .map(this::farmerOut).collect(Collectors.toList()));
            }
            case R + "project/listProjectApp":
                return listProject(body);
            case R + "fb/listFbAndFc": {
                Integer countPhotos = body.getInteger("countPhotos");
                Integer state = body.getInteger("recordStateId");
                List<JSONObject> rows = entries(body).stream()
                        .filter(fb -> countPhotos == null || (countPhotos == 1) == (countPhotos(fb) > 0))
                        .filter(fb -> state == null || state.equals(fb.getInteger("recordStateId")))
                        .map(this::fbOut).collect(Collectors.toList());
                return ok(page(rows, body));
            }
            case R + "photo/statisticsFarmerPhoto":
                return statistics(body, "photographed", fb -> countPhotos(fb) > 0, "unPhoto", fb -> countPhotos(fb) == 0);
            case R + "reportRecord/statisticsVillageDataEX":
                return statistics(body, "signed", fb -> fb.getIntValue("recordStateId") == 3,
                        "unSign", fb -> fb.getIntValue("recordStateId") == 2);
            case R + "reportParcel/listReportParcel":
                return listReportParcel(body);
            case R + "reportParcel/statisticsReportParcelAreaEx":
                return statisticsParcelArea(body);
            case R + "reportParcel/deleteReportParcelEx": {
                JSONObject parcel = parcel(body.getInteger("tableReportParcelId"));
                if (parcel == null) {
                    return fail("地块不存在");
                }
                deleteParcel(parcel);
                return ok(null);
            }
            case A + "reportParcel/deletePhotoFeatureEx":
                return deletePhoto(body, false);
            case A + "reportParcel/deleteLastPhotoFeatureEx":
                return deletePhoto(body, true);
            case A + "reportParcel/submitReportParcel":
                return submitReportParcel(body.getJSONObject("reportParcelBean"));
            case R + "reportRecord/getReportRecord": {
                JSONObject fb = fb(body.getInteger("tableFbId"), body.getString("projectId"));
                if (fb == null) {
                    return fail("填报记录不存在");
                }
                ensureSheet(fb);
                return ok(recordOut(fb));
            }
            default:
                return null;
        }
    }

    /** Answers a multipart request, or null when no endpoint has that path. */
    JSONObject multipart(String path, Map<String, String> fields, Map<String, byte[]> files) throws IOException {
        switch (path) {
            case A + "reportParcel/firstUploadPhoto": {
                JSONObject fb = fb(integer(fields, "tableFbId"), text(fields, "projectId"));
                if (fb == null) {
                    return fail("填报记录不存在");
                }
                BufferedImage image = image(files.get("file"));
                if (image == null) {
                    return fail("上传的文件不是图片");
                }
                // 第一次上传：新建地块
                JSONObject parcel = new JSONObject(true);
                parcel.put("tableReportParcelId", nextParcelId++);
                parcel.put("tableFbId", fb.getInteger("tableFbId"));
                parcel.put("projectId", fb.getString("projectId"));
                parcel.put("reportParcelArea", decimal(fields, "reportParcelArea"));
                parcel.put("proType2Id", integer(fields, "proType2Id"));
                parcel.put("remarks", text(fields, "remarks"));
                parcel.put("photos", new JSONArray());
                parcels.add(parcel);
                return ok(addPhoto(parcel, fields, files.get("file"), image));
            }
            case A + "reportParcel/secondUploadPhoto": {
                JSONObject parcel = parcel(integer(fields, "tableReportParcelId"));
                if (parcel == null) {
                    return fail("地块不存在");
                }
                BufferedImage image = image(files.get("file"));
                if (image == null) {
                    return fail("上传的文件不是图片");
                }
                return ok(addPhoto(parcel, fields, files.get("file"), image));
            }
            case A + "reportParcel/reUploadPhoto": {
                JSONObject parcel = parcel(integer(fields, "tableReportParcelId"));
                JSONObject photo = photo(parcel, integer(fields, "photoId"));
                if (photo == null) {
                    return fail("照片不存在");
                }
                BufferedImage image = image(files.get("file"));
                if (image == null) {
                    return fail("上传的文件不是图片");
                }
                // 重拍：换新文件，照片id不变
                deletePhotoFiles(photo);
                setPosition(photo, fields);
                String newPath = newPhotoPath(parcel);
                writePhoto(newPath, image, files.get("file"));
                photo.put("path", newPath);
                return ok(new JSONObject(new LinkedHashMap<>(photo)));
            }
            case R + "reportRecord/signReportRecord": {
                JSONObject fb = fb(integer(fields, "tableFbId"), text(fields, "projectId"));
                if (fb == null) {
                    return fail("填报记录不存在");
                }
                BufferedImage sign = image(files.get("file"));
                if (sign == null) {
                    return fail("签名图片无效");
                }
                ensureSheet(fb);
                JSONObject record = records.get(fb.getInteger("tableFbId"));
                String signTime = LocalDateTime.now().format(TIME);
                String base = "/" + fb.getString("projectId") + "/sheet/" + fb.getInteger("tableFbId");
                Files.write(file(base + "_sign.png").toPath(), files.get("file"));
                String oldPath = record.getString("path");
                String newPath = base + "_" + StubSheets.nextNumber() + ".pdf";
                sheets.stamp(file(oldPath), file(newPath), sign, "Signed: " + signTime);
                deleteSheet(oldPath);
                record.put("path", newPath);
                record.put("signTime", signTime);
                fb.put("recordStateId", 3);
                return ok(recordOut(fb));
            }
            default:
                return null;
        }
    }

    static JSONObject ok(Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("success", true);
        reply.put("message", "操作成功");
        reply.put("data", data);
        return reply;
    }

    static JSONObject fail(String message) {
        JSONObject reply = new JSONObject(true);
        reply.put("success", false);
        reply.put("message", message);
        reply.put("data", null);
        return reply;
    }

    // ---- accounts and projects

    private JSONObject appLogin(JSONObject body) {
        String name = body.getString("userName");
        String password = body.getString("password");
        for (List<JSONObject> accounts : List.of(users, farmers)) {
            for (JSONObject account : accounts) {
                if (account.getString("name").equals(name)) {
                    if (!md5(account.getString("password")).equalsIgnoreCase(String.valueOf(password))) {
                        return fail("密码错误");
                    }
                    return ok(accounts == users ? userOut(account) : farmerOut(account));
                }
            }
        }
        return fail("用户不存在");
    }

    private JSONObject listProject(JSONObject body) {
        Integer userId = body.getInteger("tableUserId");
        Integer farmerId = body.getInteger("tableFarmerId");
        JSONObject account = null;
        if (userId != null) {
            account = find(users, "tableUserId", userId);
        } else if (farmerId != null) {
            account = find(farmers, "tableFarmerId", farmerId);
        }
        // 再次核对用户名和密码
        if (account == null || !account.getString("name").equals(body.getString("name"))
                || !md5(account.getString("password")).equalsIgnoreCase(String.valueOf(body.getString("password")))) {
            return fail("用户名或密码错误");
        }
        return ok(projects);
    }

    private JSONObject userOut(JSONObject user) {
        JSONObject out = new JSONObject(true);
        out.put("tableUserId", user.getInteger("tableUserId"));
        out.put("name", user.getString("name"));
        return out;
    }

    private JSONObject farmerOut(JSONObject farmer) {
        JSONObject out = new JSONObject(true);
        out.put("tableFarmerId", farmer.getInteger("tableFarmerId"));
        out.put("name", farmer.getString("name"));
        return out;
    }

    // ---- entries (fb) and their statistics

    /** The entries a request names: farmer (by id, else by name), project, town, village. */
    private List<JSONObject> entries(JSONObject body) {
        Integer farmerId = body.getInteger("tableFarmerId");
        String name = body.getString("name");
        if (farmerId == null && name != null && !name.isEmpty()) {
            JSONObject farmer = find(farmers, "name", name);
            farmerId = farmer == null ? Integer.valueOf(-1) : farmer.getInteger("tableFarmerId");
        }
        Integer farmer = farmerId;
        return fbs.stream()
                .filter(fb -> farmer == null || farmer.equals(fb.getInteger("tableFarmerId")))
                .filter(fb -> matches(body, "projectId", fb))
                .filter(fb -> matches(body, "townId", fb))
                .filter(fb -> matches(body, "villageId", fb))
                .collect(Collectors.toList());
    }

    private JSONObject statistics(JSONObject body, String yesKey, Predicate<JSONObject> yes,
                                  String noKey, Predicate<JSONObject> no) {
        List<JSONObject> rows = entries(body);
        BigDecimal area = BigDecimal.ZERO;
        for (JSONObject fb : rows) {
            area = area.add(fb.getBigDecimal("reportArea"));
        }
        JSONObject data = new JSONObject(true);
        data.put("totalReportArea", round(area));
        data.put("reportCount", rows.size());
        data.put(yesKey, rows.stream().filter(yes).count());
        data.put(noKey, rows.stream().filter(no).count());
        return ok(data);
    }

    private JSONObject fbOut(JSONObject fb) {
        JSONObject out = new JSONObject(new LinkedHashMap<>(fb));
        JSONObject farmer = find(farmers, "tableFarmerId", fb.getInteger("tableFarmerId"));
        JSONObject project = find(projects, "projectId", fb.getString("projectId"));
        out.put("name", farmer.getString("name"));
        out.put("farmerBean", farmerOut(farmer));
        JSONArray fcBeans = new JSONArray();
        for (int i = 0; i < fb.getJSONArray("fcBeans").size(); i++) {
            JSONObject fc = new JSONObject(new LinkedHashMap<>(fb.getJSONArray("fcBeans").getJSONObject(i)));
            fc.put("tableFbId", fb.getInteger("tableFbId"));
            fc.put("tableFarmerId", fb.getInteger("tableFarmerId"));
            fc.put("projectId", fb.getString("projectId"));
            fc.put("proType2Name", typeName(project, fc.getInteger("proType2Id")));
            fc.put("town", fb.getString("town"));
            fc.put("village", fb.getString("village"));
            fcBeans.add(fc);
        }
        out.put("fcBeans", fcBeans);
        out.put("countPhotos", countPhotos(fb));
        return out;
    }

    private int countPhotos(JSONObject fb) {
        return parcelsOf(fb).stream().mapToInt(p -> photos(p).size()).sum();
    }

    // ---- parcels and photos

    private JSONObject listReportParcel(JSONObject body) {
        Integer fbId = body.getInteger("tableFbId");
        List<JSONObject> fbRows = entries(body).stream()
                .filter(fb -> fbId == null || fbId.equals(fb.getInteger("tableFbId")))
                .collect(Collectors.toList());
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject parcel : parcels) {
            for (JSONObject fb : fbRows) {
                if (fb.getInteger("tableFbId").equals(parcel.getInteger("tableFbId"))) {
                    JSONObject out = new JSONObject(true);
                    out.put("tableReportParcelId", parcel.getInteger("tableReportParcelId"));
                    out.put("tableFbId", parcel.getInteger("tableFbId"));
                    out.put("projectId", parcel.getString("projectId"));
                    out.put("town", fb.getString("town"));
                    out.put("village", fb.getString("village"));
                    out.put("reportParcelArea", parcel.getDouble("reportParcelArea"));
                    out.put("proType2Id", parcel.getInteger("proType2Id"));
                    out.put("remarks", parcel.getString("remarks"));
                    out.put("photos", photos(parcel));
                    rows.add(out);
                }
            }
        }
        return ok(page(rows, body));
    }

    private JSONObject statisticsParcelArea(JSONObject body) {
        JSONObject fb = fb(body.getInteger("tableFbId"), body.getString("projectId"));
        if (fb == null) {
            return fail("填报记录不存在");
        }
        JSONObject project = find(projects, "projectId", fb.getString("projectId"));
        Map<Integer, BigDecimal> areas = new LinkedHashMap<>();
        for (int i = 0; i < project.getJSONArray("projectType2").size(); i++) {
            areas.put(project.getJSONArray("projectType2").getJSONObject(i).getInteger("proType2Id"), BigDecimal.ZERO);
        }
        for (JSONObject parcel : parcelsOf(fb)) {
            BigDecimal area = parcel.getBigDecimal("reportParcelArea");
            areas.merge(parcel.getInteger("proType2Id"), area == null ? BigDecimal.ZERO : area, BigDecimal::add);
        }
        JSONArray list = new JSONArray();
        areas.forEach((typeId, area) -> {
            JSONObject row = new JSONObject(true);
            row.put("proType2Id", typeId);
            String name = typeName(project, typeId);
            row.put("proType2Name", name == null ? "其他" : name);
            row.put("area", round(area));
            list.add(row);
        });
        return ok(list);
    }

    private JSONObject deletePhoto(JSONObject body, boolean last) {
        JSONObject parcel = parcel(body.getInteger("tableReportParcelId"));
        JSONObject photo = photo(parcel, body.getInteger("photoId"));
        if (photo == null) {
            return fail("照片不存在");
        }
        deletePhotoFiles(photo);
        photos(parcel).remove(photo);
        if (last) {
            // 删除最后一张照片时同时删除地块
            deleteParcel(parcel);
        }
        return ok(null);
    }

    private JSONObject submitReportParcel(JSONObject bean) {
        JSONObject parcel = bean == null ? null : parcel(bean.getInteger("tableReportParcelId"));
        if (parcel == null) {
            return fail("地块不存在");
        }
        parcel.put("reportParcelArea", bean.getDouble("reportParcelArea"));
        parcel.put("proType2Id", bean.getInteger("proType2Id"));
        parcel.put("remarks", bean.getString("remarks"));
        return ok(null);
    }

    private JSONObject addPhoto(JSONObject parcel, Map<String, String> fields, byte[] bytes, BufferedImage image)
            throws IOException {
        JSONObject photo = new JSONObject(true);
        photo.put("photoId", nextPhotoId++);
        photo.put("tableReportParcelId", parcel.getInteger("tableReportParcelId"));
        photo.put("projectId", parcel.getString("projectId"));
        String path = newPhotoPath(parcel);
        writePhoto(path, image, bytes);
        photo.put("path", path);
        setPosition(photo, fields);
        photos(parcel).add(photo);
        return new JSONObject(new LinkedHashMap<>(photo));
    }

    private void setPosition(JSONObject photo, Map<String, String> fields) {
        for (String key : PHOTO_DECIMALS) {
            photo.put(key, decimal(fields, key));
        }
        photo.put("statellites", integer(fields, "statellites"));
        for (String key : PHOTO_TEXTS) {
            photo.put(key, text(fields, key));
        }
        photo.put("time", LocalDateTime.now().format(TIME));
    }

    private String newPhotoPath(JSONObject parcel) {
        return "/" + parcel.getString("projectId") + "/" + parcel.getInteger("tableFbId") + "/" + UUID.randomUUID() + ".jpg";
    }

    /** Stores a photo (the uploaded bytes as sent, or the image as JPEG) and its smaller _thumb.jpg copy. */
    private void writePhoto(String path, BufferedImage image, byte[] bytes) throws IOException {
        File file = file(path);
        file.getParentFile().mkdirs();
        if (bytes != null) {
            Files.write(file.toPath(), bytes);
        } else {
            ImageIO.write(image, "jpg", file);
        }
        double scale = Math.min(1.0, 320.0 / Math.max(image.getWidth(), image.getHeight()));
        int w = Math.max(1, (int) Math.round(image.getWidth() * scale));
        int h = Math.max(1, (int) Math.round(image.getHeight() * scale));
        BufferedImage thumb = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = thumb.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, w, h, null);
        g.dispose();
        ImageIO.write(thumb, "jpg", file(path.replace(".jpg", "_thumb.jpg")));
    }

    private void deletePhotoFiles(JSONObject photo) {
        file(photo.getString("path")).delete();
        file(photo.getString("path").replace(".jpg", "_thumb.jpg")).delete();
    }

    private void deleteParcel(JSONObject parcel) {
        for (JSONObject photo : photos(parcel)) {
            deletePhotoFiles(photo);
        }
        parcels.remove(parcel);
    }

    // ---- report records and sheets

    private JSONObject recordOut(JSONObject fb) {
        JSONObject out = new JSONObject(new LinkedHashMap<>(records.get(fb.getInteger("tableFbId"))));
        out.put("recordStateId", fb.getInteger("recordStateId"));
        out.remove("sheetText");
        return out;
    }

    /**
     * Makes the entry's sheet when it has none, and makes it again while unsigned when its data
     * changed. Each making gets a new file name, so no cached page image is shown for it.
     */
    private void ensureSheet(JSONObject fb) throws IOException {
        JSONObject record = records.get(fb.getInteger("tableFbId"));
        boolean signed = fb.getIntValue("recordStateId") == 3;
        List<String> lines = sheetLines(fb, record);
        String text = String.join("\n", lines);
        if (record.getString("path") != null && (signed || text.equals(record.getString("sheetText")))) {
            return;
        }
        String oldPath = record.getString("path");
        String path = "/" + fb.getString("projectId") + "/sheet/" + fb.getInteger("tableFbId") + "_" + StubSheets.nextNumber() + ".pdf";
        file(path).getParentFile().mkdirs();
        sheets.make(file(path), lines, signed ? "Signed: " + record.getString("signTime") : null);
        deleteSheet(oldPath);
        record.put("path", path);
        record.put("sheetText", text);
    }

    private List<String> sheetLines(JSONObject fb, JSONObject record) {
        JSONObject project = find(projects, "projectId", fb.getString("projectId"));
        JSONObject farmer = find(farmers, "tableFarmerId", fb.getInteger("tableFarmerId"));
        List<String> lines = new ArrayList<>();
        lines.add("Project: " + project.getString("projectName") + " (" + project.getString("projectId") + ")");
        lines.add("Number: " + record.getString("number"));
        lines.add("Farmer: " + farmer.getString("name"));
        lines.add("Town: " + fb.getString("town") + "    Village: " + fb.getString("village"));
        lines.add("Declared area: " + fb.getDouble("reportArea") + " mu");
        JSONObject stats = statisticsParcelArea(fb);
        JSONArray fcBeans = fb.getJSONArray("fcBeans");
        for (int i = 0; i < fcBeans.size(); i++) {
            JSONObject fc = fcBeans.getJSONObject(i);
            lines.add("  " + typeName(project, fc.getInteger("proType2Id")) + ": declared " + fc.getDouble("typeReportArea") + " mu");
        }
        for (Object row : stats.getJSONArray("data")) {
            JSONObject r = (JSONObject) row;
            lines.add("  " + r.getString("proType2Name") + ": photographed parcels " + r.getDouble("area") + " mu");
        }
        lines.add("Parcels: " + parcelsOf(fb).size() + "    Photos: " + countPhotos(fb));
        lines.add("Created: " + record.getString("createTime"));
        return lines;
    }

    private void deleteSheet(String path) {
        if (path != null) {
            file(path).delete();
            file(path.replace(".pdf", ".png")).delete();
        }
    }

    // ---- helpers

    private JSONObject fb(Integer fbId, String projectId) {
        JSONObject fb = find(fbs, "tableFbId", fbId);
        if (fb == null || (projectId != null && !projectId.isEmpty() && !projectId.equals(fb.getString("projectId")))) {
            return null;
        }
        return fb;
    }

    private JSONObject parcel(Integer parcelId) {
        return find(parcels, "tableReportParcelId", parcelId);
    }

    private JSONObject photo(JSONObject parcel, Integer photoId) {
        return parcel == null ? null : find(photos(parcel), "photoId", photoId);
    }

    private List<JSONObject> parcelsOf(JSONObject fb) {
        return parcels.stream().filter(p -> fb.getInteger("tableFbId").equals(p.getInteger("tableFbId")))
                .collect(Collectors.toList());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<JSONObject> photos(JSONObject parcel) {
        return (List) parcel.getJSONArray("photos");
    }

    private static String typeName(JSONObject project, Integer typeId) {
        JSONObject type = find(rows(project, "projectType2"), "proType2Id", typeId);
        return type == null ? null : type.getString("proType2Name");
    }

    private static JSONObject find(List<JSONObject> rows, String key, Object value) {
        for (JSONObject row : rows) {
            if (value != null && value.equals(row.get(key))) {
                return row;
            }
        }
        return null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<JSONObject> rows(JSONObject parent, String key) {
        return (List) parent.getJSONArray(key);
    }

    /** A filter key of the request matches when it is absent or empty, or equal to the row's. */
    private static boolean matches(JSONObject body, String key, JSONObject row) {
        String value = body.getString(key);
        return value == null || value.isEmpty() || value.equals(row.getString(key));
    }

    /** Page pageNum (from 1) of pageSize rows; nextPage is 0 when no row follows. */
    private static JSONObject page(List<JSONObject> rows, JSONObject body) {
        int pageSize = Math.max(1, body.getInteger("pageSize") == null ? 10 : body.getInteger("pageSize"));
        int pageNum = Math.max(1, body.getInteger("pageNum") == null ? 1 : body.getInteger("pageNum"));
        int from = Math.min(rows.size(), (pageNum - 1) * pageSize);
        int to = Math.min(rows.size(), from + pageSize);
        JSONObject data = new JSONObject(true);
        data.put("total", rows.size());
        data.put("pageNum", pageNum);
        data.put("pageSize", pageSize);
        data.put("nextPage", to < rows.size() ? pageNum + 1 : 0);
        data.put("list", new ArrayList<>(rows.subList(from, to)));
        return data;
    }

    private static double round(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** A form field as text; the app sends String.valueOf(null), i.e. "null", for a missing value. */
    private static String text(Map<String, String> fields, String key) {
        String value = fields.get(key);
        return value == null || value.equals("null") ? null : value;
    }

    private static Double decimal(Map<String, String> fields, String key) {
        try {
            String value = text(fields, key);
            return value == null ? null : Double.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Integer integer(Map<String, String> fields, String key) {
        Double value = decimal(fields, key);
        return value == null ? null : value.intValue();
    }

    private static BufferedImage image(byte[] bytes) throws IOException {
        return bytes == null || bytes.length == 0 ? null : ImageIO.read(new ByteArrayInputStream(bytes));
    }

    private File file(String path) {
        return new File(filesDir, path);
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
