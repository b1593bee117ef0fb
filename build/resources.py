#!/usr/bin/env python3
"""Builds the resources that Android's build tools would: R classes, the resource apk and Robolectric's test config.

Run by Maven (generate-sources) from the project's root: python3 build/resources.py TARGET_DIR
It takes the AARs that Maven copied to TARGET/aars, unpacks their classes into TARGET/aar-classes and their res/ beside the
app's, and runs Debian's aapt with framework-res.apk. com/dalvitix/R.java and androidx/recyclerview/R.java are in the tree
with fixed ids, anim at type 0x01 and attr at 0x04; aapt 1 wants attr at 0x01, so a public.xml pins each of their names with
those two types traded, and the apk and the R.java files aapt writes get the two type ids traded back.
"""
import os, re, shutil, struct, subprocess, sys, zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
IN_TREE = ("com.dalvitix", "androidx.recyclerview")  # R.java kept in src/main/java
SWAP = {0x01: 0x04, 0x04: 0x01}


def swap_id(v):
    if v >> 24 == 0x7F and (v >> 16) & 0xFF in SWAP:
        return (v & 0xFF00FFFF) | (SWAP[(v >> 16) & 0xFF] << 16)
    return v


def public_xml(path):
    lines = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
    for src in ("src/main/java/com/dalvitix/R.java", "src/main/java/androidx/recyclerview/R.java"):
        cls = None
        for line in open(src):
            m = re.search(r"class (\w+)", line)
            if m:
                cls = m.group(1)
                continue
            m = re.search(r"int (\w+) = (\d+);", line)
            if m and cls != "styleable":
                lines.append('  <public type="%s" name="%s" id="0x%08x"/>' % (cls, m.group(1), swap_id(int(m.group(2)))))
    lines.append("</resources>")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, "w").write("\n".join(lines) + "\n")


def unpack_aars(target):
    classes = os.path.join(target, "aar-classes")
    shutil.rmtree(classes, ignore_errors=True)
    os.makedirs(classes)
    res_dirs, packages = [], []
    aars = os.path.join(target, "aars")
    for name in sorted(os.listdir(aars)):
        with zipfile.ZipFile(os.path.join(aars, name)) as aar:
            names = aar.namelist()
            if "classes.jar" in names:
                jar = os.path.join(target, "classes.jar.tmp")
                open(jar, "wb").write(aar.read("classes.jar"))
                with zipfile.ZipFile(jar) as cj:
                    for n in cj.namelist():
                        if n.endswith(".class") or (not n.endswith("/") and not n.startswith("META-INF/")):
                            cj.extract(n, classes)
                os.remove(jar)
            package = re.search(rb'package="([^"]+)"', aar.read("AndroidManifest.xml")).group(1).decode()
            res = [n for n in names if n.startswith("res/") and not n.endswith("/")]
            if not res:
                continue
            out = os.path.join(target, "aar-res", name[:-4])
            shutil.rmtree(out, ignore_errors=True)
            for n in res:
                data = aar.read(n)
                if n.startswith("res/values"):
                    # aapt 1 has no <id> tag
                    data = re.sub(rb'<id name="([^"]+)"\s*/>', rb'<item type="id" name="\1"/>', data)
                elif n.endswith(".xml"):
                    # nor does it take an id that a later file defines
                    data = data.replace(b'"@id/', b'"@+id/')
                os.makedirs(os.path.dirname(os.path.join(out, n)), exist_ok=True)
                open(os.path.join(out, n), "wb").write(data)
            res_dirs.append(os.path.join(out, "res"))
            if package not in IN_TREE and package != "mk.com.stb":
                packages.append(package)
    return res_dirs, packages


def chunks(data, start, end):
    while start < end:
        ctype, hsize, size = struct.unpack_from("<HHI", data, start)
        yield ctype, hsize, start, size
        start += size


def swap_value(data, off):
    # Res_value: size, res0, dataType, data
    if data[off + 3] in (0x01, 0x02, 0x07, 0x08):
        struct.pack_into("<I", data, off + 4, swap_id(struct.unpack_from("<I", data, off + 4)[0]))


def swap_ref(data, off):
    struct.pack_into("<I", data, off, swap_id(struct.unpack_from("<I", data, off)[0]))


def fix_table(data):
    data = bytearray(data)
    _, hsize, size = struct.unpack_from("<HHI", data, 0)
    for ctype, phs, pstart, psize in chunks(data, hsize, size):
        if ctype != 0x0200 or struct.unpack_from("<I", data, pstart + 8)[0] != 0x7F:
            continue
        type_strings = pstart + struct.unpack_from("<I", data, pstart + 268)[0]
        # the type names: entry i names type i+1; trade "attr" (1) and "anim" (4)
        offs = type_strings + struct.unpack_from("<H", data, type_strings + 2)[0]
        o1, o4 = struct.unpack_from("<II", data, offs)[0], struct.unpack_from("<I", data, offs + 12)[0]
        struct.pack_into("<I", data, offs, o4)
        struct.pack_into("<I", data, offs + 12, o1)
        for ctype2, hs, start, csize in chunks(data, pstart + phs, pstart + psize):
            if ctype2 == 0x0202:
                data[start + 8] = SWAP.get(data[start + 8], data[start + 8])
            elif ctype2 == 0x0201:
                data[start + 8] = SWAP.get(data[start + 8], data[start + 8])
                count, entries = struct.unpack_from("<II", data, start + 12)
                for i in range(count):
                    eo = struct.unpack_from("<I", data, start + hs + 4 * i)[0]
                    if eo == 0xFFFFFFFF:
                        continue
                    e = start + entries + eo
                    esize, flags = struct.unpack_from("<HH", data, e)
                    if flags & 1:
                        swap_ref(data, e + 8)
                        n = struct.unpack_from("<I", data, e + 12)[0]
                        for j in range(n):
                            m = e + esize + 12 * j
                            swap_ref(data, m)
                            swap_value(data, m + 4)
                    else:
                        swap_value(data, e + esize)
    return bytes(data)


def fix_xml(data):
    data = bytearray(data)
    _, hsize, size = struct.unpack_from("<HHI", data, 0)
    for ctype, hs, start, csize in chunks(data, hsize, size):
        if ctype == 0x0180:
            for off in range(start + hs, start + csize, 4):
                swap_ref(data, off)
        elif ctype == 0x0102:
            ext = start + hs
            astart, asize, acount = struct.unpack_from("<HHH", data, ext + 8)
            for i in range(acount):
                swap_value(data, ext + astart + asize * i + 12)
        elif ctype == 0x0104:
            swap_value(data, start + hs + 4)
    return bytes(data)


def fix_apk(path):
    tmp = path + ".tmp"
    with zipfile.ZipFile(path) as src, zipfile.ZipFile(tmp, "w") as dst:
        for info in src.infolist():
            data = src.read(info)
            if info.filename == "resources.arsc":
                data = fix_table(data)
            elif info.filename.endswith(".xml") and data[:2] == b"\x03\x00":
                data = fix_xml(data)
            dst.writestr(info, data)
    os.replace(tmp, path)


def fix_r_java(gen):
    pattern = re.compile(r"0x7f0([14])([0-9a-f]{4})")
    for root, _, files in os.walk(gen):
        for f in files:
            p = os.path.join(root, f)
            text = open(p).read()
            open(p, "w").write(pattern.sub(lambda m: "0x7f0%s%s" % ("4" if m.group(1) == "1" else "1", m.group(2)), text))


def main():
    target = sys.argv[1]
    res_dirs, packages = unpack_aars(target)
    public_xml(os.path.join(target, "public-res", "values", "public.xml"))
    gen = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(target, "resources.apk")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", "src/main/AndroidManifest.xml", "-I", FRAMEWORK, "-J", gen, "-F", apk,
           "-S", "src/main/res", "-S", os.path.join(target, "public-res")]
    for d in res_dirs:
        cmd += ["-S", d]
    if os.path.isdir("src/main/assets"):
        cmd += ["-A", "src/main/assets"]
    # mk.com.stb code also names the card SDK's R
    cmd += ["--extra-packages", ":".join(packages + ["com.galtador.d1.core"])]
    subprocess.run(cmd, check=True)
    fix_apk(apk)
    fix_r_java(gen)
    config = os.path.join(target, "robolectric-config", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    open(os.path.join(config, "test_config.properties"), "w").write(
        "android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=mk.com.stb\n"
        % (os.path.abspath("src/main/AndroidManifest.xml"), os.path.abspath(apk)))


if __name__ == "__main__":
    main()
