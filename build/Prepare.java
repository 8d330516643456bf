/*
 * Prepares an Android build for a plain Java toolchain. main copies the listed app sources, clears
 * stale test classes, unpacks the AARs and declares every referenced id. It then runs aapt over
 * the app and library resources, derives R2 and each library's R from aapt's output, and writes
 * the test configuration. The steps share the static base and target paths, which main sets first,
 * and the libs map that unpack fills and later steps read. Order matters: library res must be
 * rewritten before ids are collected, and target/R.txt exists only after aapt has run.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven (exec:exec) before compiling, as Gradle's Android plugin would do it:
 * 1. copies the part of src/main/java listed in build/sources.txt into target/generated-sources/app;
 * 2. unpacks each AAR's classes into target/classes (test-only AARs into target/test-classes)
 *    and its res/ into target/aar-res, rewritten so that Debian's aapt (aapt1) can read it;
 * 3. runs aapt: R for the app (and com.velvidex.viewlibrary, with R2 for ButterKnife),
 *    target/resources.ap_ and R.txt;
 * 4. writes each library's R class from its R.txt with the app's final ids;
 * 5. writes com/android/tools/test_config.properties for Robolectric.
 * Usage: java build/Prepare.java BASEDIR FRAMEWORK_RES_APK
 */
public class Prepare {
    /**
     * The app's package, written as the tests' custom package; libraryR skips it because aapt
     * already writes its R.
     */
    static final String APP = "com.velvidex.runhuadriver";
    /**
     * Set once by main before any other method runs; base is made absolute, so the paths written
     * into the properties file do not depend on the working directory.
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        // args[0] is the project root and args[1] the framework resource APK given to aapt with
        // -I.
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        copySources();
        // Tests inline the R ids, which change with the resources: compile them anew each time.
        deleteTree(target.resolve("test-classes/com/velvidex"));
        // Sorted by AAR name, so libraries reach aapt and get their R classes in the same
        // alphabetical order every run.
        Map<String, Path> libs = new TreeMap<>();
        unpack(target.resolve("aars/main"), target.resolve("classes"), libs);
        // A null map means test AARs contribute only classes; their res, R.txt and manifest are
        // ignored.
        unpack(target.resolve("aars/test"), target.resolve("test-classes"), null);
        Path rDir = target.resolve("generated-sources/r");
        // Cleared so an R for a library that has since been removed is not compiled again.
        deleteTree(rDir);
        Files.createDirectories(rDir);
        Path genRes = target.resolve("gen-res/res");
        // Must follow unpack, because it needs libs filled and scans library res after rewriteRes
        // has changed it.
        writeGeneratedValues(genRes, libs);
        // -m with -J writes R.java under package folders in rDir, --extra-packages adds a second R
        // with the same ids, --output-text-symbols leaves target/R.txt for libraryR, and
        // --auto-add-overlay lets later -S folders add resources the earlier ones lack; aapt takes
        // the first match left to right, so the app's res wins.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", args[1],
                "-J", rDir.toString(), "-F", target.resolve("resources.ap_").toString(),
                "--extra-packages", "com.velvidex.viewlibrary",
                "--output-text-symbols", target.toString(),
                "-S", base.resolve("src/main/res").toString(), "-S", genRes.toString()));
        // Libraries whose AAR had no res entries are left out of the -S list.
        for (Path lib : libs.values()) {
            if (Files.isDirectory(lib.resolve("res"))) {
                cmd.add("-S");
                cmd.add(lib.resolve("res").toString());
            }
        }
        // inheritIO sends aapt's messages to the build log; a non-zero exit stops before R2 or any
        // library R is written.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        Path viewR = rDir.resolve("com/velvidex/viewlibrary/R.java");
        // R2 is the view library's R with another class name and identical ids; the rename depends
        // on aapt writing exactly that class header.
        Files.writeString(rDir.resolve("com/velvidex/viewlibrary/R2.java"),
                Files.readString(viewR).replace("public final class R {", "public final class R2 {"));
        libraryR(rDir, libs);
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_custom_package=" + APP + "\n");
    }

    /**
     * build/sources*.txt (one list a part of the app): one path a line (a file or a folder) under
     * src/main/java; '#' starts a comment. Each folder stubs/NAME (a library's stand-in) but
     * stubs/backend comes in whole.
     */
    static void copySources() throws IOException {
        // Cleared first so a file dropped from every list does not survive from an earlier run.
        Path out = target.resolve("generated-sources/app");
        deleteTree(out);
        Path src = base.resolve("src/main/java");
        List<Path> lists;
        // Every build file named sources, then anything, then .txt is read in name order; when two
        // lists name the same file, the later copy replaces the earlier one.
        try (Stream<Path> s = Files.list(base.resolve("build"))) {
            lists = s.filter(f -> f.getFileName().toString().matches("sources.*\\.txt")).sorted()
                    .collect(Collectors.toList());
        }
        for (Path list : lists) {
            for (String line : Files.readAllLines(list)) {
                // Strips a comment and blanks, e.g. "com/app/ui  # screens" becomes "com/app/ui";
                // lines left empty are skipped.
                line = line.replaceAll("#.*", "").trim();
                if (line.isEmpty()) continue;
                // Copied relative to src/main/java so package folders are kept; a listed path that
                // does not exist stops the build.
                copyTree(src, src.resolve(line), out);
            }
        }
        // Runs after the lists, so a file here with the same relative path overwrites the app's
        // copy; each folder except backend is copied relative to itself, so its contents land at
        // the output root.
        try (Stream<Path> s = Files.list(base.resolve("stubs"))) {
            for (Path lib : s.filter(Files::isDirectory).collect(Collectors.toList())) {
                if (!lib.getFileName().toString().equals("backend")) copyTree(lib, lib, out);
            }
        }
    }

    /**
     * Copies every regular file under from into out, keeping its path relative to root: root
     * src/main/java and file src/main/java/com/a/B.java give out/com/a/B.java.
     */
    static void copyTree(Path root, Path from, Path out) throws IOException {
        if (!Files.exists(from)) throw new FileNotFoundException(from.toString());
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path to = out.resolve(root.relativize(f));
                Files.createDirectories(to.getParent());
                Files.copy(f, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Extracts each AAR in aarDir: every jar into classes, and, when libs is not null, res, R.txt
     * and the manifest into target/aar-res/NAME, which is then rewritten and recorded in libs; a
     * missing aarDir does nothing.
     */
    static void unpack(Path aarDir, Path classes, Map<String, Path> libs) throws IOException {
        if (!Files.isDirectory(aarDir)) return;
        Files.createDirectories(classes);
        List<Path> aars;
        try (Stream<Path> s = Files.list(aarDir)) {
            // Sorted so that when two AARs hold the same class, the same one wins on every run.
            aars = s.filter(f -> f.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : aars) {
            // e.g. foo-1.2.aar gives foo-1.2, used as both the folder name and the libs key.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path lib = target.resolve("aar-res").resolve(name);
            // Removes what an earlier run extracted, so renamed or deleted resources do not stay
            // behind.
            deleteTree(lib);
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unzipJar(zip.getInputStream(e), classes);
                    } else if (libs != null && (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml"))) {
                        Path to = lib.resolve(n);
                        Files.createDirectories(to.getParent());
                        try (InputStream in = zip.getInputStream(e)) {
                            Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
            if (libs != null) {
                rewriteRes(lib.resolve("res"));
                libs.put(name, lib);
            }
        }
    }

    /**
     * Files.copy on a ZipInputStream stops at the end of the current entry, so each class file
     * gets only its own bytes; module-info and META-INF entries are skipped so metadata from many
     * jars does not pile up in one folder.
     */
    static void unzipJar(InputStream in, Path classes) throws IOException {
        ZipInputStream z = new ZipInputStream(in);
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            String n = e.getName();
            if (e.isDirectory() || n.endsWith("module-info.class") || n.startsWith("META-INF/")) continue;
            Path to = classes.resolve(n);
            Files.createDirectories(to.getParent());
            Files.copy(z, to, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Matches an API-level qualifier only at the end of a folder name: values-v31 gives 31.
     */
    static final Pattern VERSIONED = Pattern.compile("-v(\\d+)$");

    /** Makes an AAR's res readable by aapt1. */
    static void rewriteRes(Path res) throws IOException {
        if (!Files.isDirectory(res)) return;
        Map<String, String> macros = new HashMap<>();
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
        List<Path> dirs;
        try (Stream<Path> s = Files.list(res)) {
            dirs = s.collect(Collectors.toList());
        }
        for (Path dir : dirs) {
            Matcher v = VERSIONED.matcher(dir.getFileName().toString());
            // Folders for API 30 or above are dropped whole: values-v31 goes, values-v21 stays.
            if (v.find() && Integer.parseInt(v.group(1)) >= 30) {
                deleteTree(dir);
            }
        }
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        // A first pass collects all macro definitions, so a use can be inlined even when its macro
        // lives in a file read later.
        for (Path f : files) {
            Matcher m = macro.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2));
        }
        for (Path f : files) {
            String t = Files.readString(f), o = t;
            // Only values folders get the element rewrites; other XML only loses android:lStar
            // attributes, and all files get macro inlining.
            boolean values = f.getParent().getFileName().toString().startsWith("values");
            if (values) {
                t = macro.matcher(t).replaceAll("");
                t = t.replaceAll("<id name=", "<item type=\"id\" name=").replaceAll("</id>", "</item>");
                // Drops format from attr elements naming android: attributes, whether format comes
                // after or before name.
                t = t.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                        .replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1");
                // A dimen ending in %, e.g. <dimen name="w">50%</dimen>, becomes an item of type
                // dimen with the same text.
                t = t.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" name=\"$1\">$2</item>");
                // Renamed to the attribute writeGeneratedValues declares; libraryR looks up the
                // matching _lStarCompat names.
                t = t.replace("\"android:lStar\"", "\"lStarCompat\"");
            } else {
                t = t.replaceAll("\\s+android:lStar=\"[^\"]*\"", "");
            }
            // Inlines a macro where its reference ends element text or an attribute value: with
            // <macro name="m">@dimen/x</macro>, @macro/m" becomes @dimen/x" and @macro/m< becomes
            // @dimen/x<.
            for (Map.Entry<String, String> e : macros.entrySet()) {
                t = t.replace("@macro/" + e.getKey() + "<", e.getValue() + "<")
                        .replace("@macro/" + e.getKey() + "\"", e.getValue() + "\"");
            }
            if (!t.equals(o)) Files.writeString(f, t);
        }
    }

    /** Declares every id that any layout or values file names, so that forward @id references resolve. */
    static void writeGeneratedValues(Path genRes, Map<String, Path> libs) throws IOException {
        Set<String> ids = new TreeSet<>();
        // Takes both @id/ and @+id/ references; the TreeSet drops repeats, so @+id/title and
        // @id/title give one item.
        Pattern id = Pattern.compile("@\\+?id/([A-Za-z0-9_.]+)");
        List<Path> roots = new ArrayList<>();
        roots.add(base.resolve("src/main/res"));
        for (Path lib : libs.values()) roots.add(lib.resolve("res"));
        for (Path root : roots) {
            if (!Files.isDirectory(root)) continue;
            try (Stream<Path> s = Files.walk(root)) {
                for (Path f : s.filter(x -> x.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    Matcher m = id.matcher(Files.readString(f));
                    while (m.find()) ids.add(m.group(1));
                }
            }
        }
        deleteTree(genRes);
        Files.createDirectories(genRes.resolve("values"));
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // Declares the lStarCompat attribute that rewriteRes puts in place of android:lStar.
        sb.append("  <attr name=\"lStarCompat\" format=\"float\"/>\n");
        for (String i : ids) sb.append("  <item type=\"id\" name=\"").append(i).append("\"/>\n");
        Files.writeString(genRes.resolve("values/gen_ids.xml"), sb.append("</resources>\n").toString());
    }

    static final Pattern MANIFEST_PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    /** Each library's R, as Gradle writes it: the names of its R.txt with the app's ids. */
    static void libraryR(Path rDir, Map<String, Path> libs) throws IOException {
        Map<String, String> app = new HashMap<>();
        for (String line : Files.readAllLines(target.resolve("R.txt"))) {
            // A line such as "int id title 0x7f0a0001" maps id/title to 0x7f0a0001; the limit of 4
            // keeps an int[] value like "{ 0x7f04000a, 0x7f04000b }" whole.
            String[] p = line.split(" ", 4);
            if (p.length == 4) app.put(p[1] + "/" + p[2], p[3]);
        }
        // Packages aapt already wrote; add() also skips a second library declaring the same
        // package.
        Set<String> done = new HashSet<>(List.of(APP, "com.velvidex.viewlibrary"));
        for (Path lib : libs.values()) {
            Path rtxt = lib.resolve("R.txt"), manifest = lib.resolve("AndroidManifest.xml");
            // A library without a manifest, or with a missing or empty R.txt, gets no R.
            if (!Files.exists(rtxt) || !Files.exists(manifest) || Files.size(rtxt) == 0) continue;
            Matcher m = MANIFEST_PACKAGE.matcher(Files.readString(manifest));
            if (!m.find() || !done.add(m.group(1))) continue;
            String pkg = m.group(1);
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String line : Files.readAllLines(rtxt)) {
                String[] p = line.split(" ", 4);
                if (p.length < 4) continue;
                String value = app.get(p[1] + "/" + p[2]);
                // rewriteRes renamed android:lStar, so "Foo_android_lStar" is looked up as
                // "Foo_lStarCompat".
                if (value == null) value = app.get(p[1] + "/" + p[2].replace("_android_lStar", "_lStarCompat"));
                // A name the app's table lacks still gets a field so library code compiles: 0 for
                // int, an empty array for int[].
                if (value == null) value = p[0].equals("int") ? "0" : "{ }";
                types.computeIfAbsent(p[1], k -> new StringBuilder())
                        .append("    public static ").append(p[0]).append(' ').append(p[2]).append(" = ")
                        .append(value).append(";\n");
            }
            StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            for (Map.Entry<String, StringBuilder> e : types.entrySet()) {
                sb.append("  public static final class ").append(e.getKey()).append(" {\n")
                        .append(e.getValue()).append("  }\n");
            }
            Path out = rDir.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb.append("}\n").toString());
        }
    }

    /**
     * Reverse path order deletes children before their parent, so each folder is empty when its
     * turn comes; a missing path does nothing.
     */
    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
