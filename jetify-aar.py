#!/usr/bin/env python3
"""The served SmartRefreshLayout 2 AARs (io.github.scwang90 refresh-*) are built against the old support library
(android.support.*) and count on Gradle's Jetifier. This does Jetifier's part for them: it renames the support
classes they name to their AndroidX homes in the constant pools of their classes.jar (in target/aar-x, where
build-res.sh unpacked them) and writes the renamed classes into target/classes.
usage: jetify-aar.py TARGET_DIR"""
import io, os, re, struct, sys, zipfile

CLASSES = {"v4/view/ViewPager": "androidx/viewpager/widget/ViewPager",
           "v7/widget/RecyclerView": "androidx/recyclerview/widget/RecyclerView",
           "design/widget/AppBarLayout": "com/google/android/material/appbar/AppBarLayout",
           "design/widget/CoordinatorLayout": "androidx/coordinatorlayout/widget/CoordinatorLayout"}
PACKAGES = {"annotation": "androidx/annotation", "v4/view": "androidx/core/view", "v4/content": "androidx/core/content",
            "v4/widget": "androidx/core/widget", "v4/app": "androidx/fragment/app"}
NAME = re.compile(rb"android([/.])support\1((?:[a-z0-9]+\1)*)([A-Z][A-Za-z0-9_]*)")


def rename(m):
    sep, pkg, cls = m.group(1).decode(), m.group(2).decode().replace(".", "/").rstrip("/"), m.group(3).decode()
    new = CLASSES.get(pkg + "/" + cls) or (PACKAGES[pkg] + "/" + cls if pkg in PACKAGES else None)
    if new is None:
        raise SystemExit("jetify-aar.py: no AndroidX name for android.support." + pkg + "/" + cls)
    return new.replace("/", sep).encode()


def jetify_class(data):
    out, i = bytearray(data[:10]), 10
    count = struct.unpack(">H", data[8:10])[0]
    n = 1
    while n < count:
        tag = data[i]
        if tag == 1:
            size = struct.unpack(">H", data[i + 1:i + 3])[0]
            s = NAME.sub(rename, data[i + 3:i + 3 + size])
            out += bytes([1]) + struct.pack(">H", len(s)) + s
            i += 3 + size
        else:
            size = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 16: 2, 19: 2, 20: 2, 9: 4, 10: 4, 11: 4, 12: 4, 17: 4, 18: 4, 15: 3}[tag]
            out += data[i:i + 1 + size]
            i += 1 + size
            n += 1 if tag in (5, 6) else 0
        n += 1
    return bytes(out + data[i:])


target = sys.argv[1]
for d in sorted(os.listdir(os.path.join(target, "aar-x"))):
    jar = os.path.join(target, "aar-x", d, "classes.jar")
    if not d.startswith("refresh-") or not os.path.isfile(jar):
        continue
    buf = io.BytesIO()
    with zipfile.ZipFile(jar) as zin, zipfile.ZipFile(buf, "w", zipfile.ZIP_DEFLATED) as zout:
        for e in zin.infolist():
            data = zin.read(e)
            if e.filename.endswith(".class"):
                data = jetify_class(data)
                dest = os.path.join(target, "classes", e.filename)
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                with open(dest, "wb") as f:
                    f.write(data)
            zout.writestr(e, data)
    with open(jar, "wb") as f:
        f.write(buf.getvalue())
