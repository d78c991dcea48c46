#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): unpacks the AARs that copy-dependencies put in
target/aars, puts their classes on the class path (target/classes), rewrites a copy of their
res/ so that Debian's aapt (Android 10) reads it, and runs aapt once to make R for the app and
each library package, and the resource apk Robolectric reads (test_config.properties)."""
import os
import re
import shutil
import subprocess
import sys
import zipfile

base, target = sys.argv[1], sys.argv[2]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
aars = os.path.join(target, "aars")
unpacked = os.path.join(target, "aar")
classes = os.path.join(target, "classes")
manifest = os.path.join(base, "src/main/AndroidManifest.xml")
os.makedirs(classes, exist_ok=True)

def res_dirs_to_skip(name):
    m = re.search(r"-v(\d+)$", name)
    return m is not None and int(m.group(1)) >= 30

def rewrite(text, macros, in_layout):
    text = re.sub(r"<macro\b[^>]*>.*?</macro>", "", text, flags=re.S)
    text = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
    text = re.sub(r"<id\s+name=", '<item type="id" name=', text)
    text = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:)', r"<attr \1", text)
    text = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r"\1", text)
    text = re.sub(r'<dimen\s+name="([^"]+)">([\d.]+%)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    if in_layout:
        text = re.sub(r'"@id/', '"@+id/', text)
    return text

packages, res_args = [], []
for aar in sorted(os.listdir(aars)):
    name = aar[:-4]
    dest = os.path.join(unpacked, name)
    if not os.path.isdir(dest):
        with zipfile.ZipFile(os.path.join(aars, aar)) as z:
            z.extractall(dest)
        jars = [os.path.join(dest, "classes.jar")]
        libs = os.path.join(dest, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes, [n for n in z.namelist() if not n.startswith("META-INF/")])
    res = os.path.join(dest, "res")
    rtxt = os.path.join(dest, "R.txt")
    if not os.path.isdir(res) or not os.path.exists(rtxt) or os.path.getsize(rtxt) == 0:
        continue
    with open(os.path.join(dest, "AndroidManifest.xml"), encoding="utf-8") as f:
        packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))
    out = os.path.join(target, "aar-res", name)
    res_args += ["-S", out]
    if os.path.isdir(out):
        continue
    macros = {}
    for folder in os.listdir(res):
        if folder.startswith("values"):
            for fn in os.listdir(os.path.join(res, folder)):
                with open(os.path.join(res, folder, fn), encoding="utf-8") as f:
                    for m in re.finditer(r'<macro\s+name="([^"]+)">(.*?)</macro>', f.read(), re.S):
                        macros[m.group(1)] = m.group(2).strip()
    for folder in os.listdir(res):
        if res_dirs_to_skip(folder):
            continue
        os.makedirs(os.path.join(out, folder))
        for fn in os.listdir(os.path.join(res, folder)):
            src, dst = os.path.join(res, folder, fn), os.path.join(out, folder, fn)
            if fn.endswith(".xml"):
                with open(src, encoding="utf-8") as f:
                    text = rewrite(f.read(), macros, folder.startswith("layout"))
                with open(dst, "w", encoding="utf-8") as f:
                    f.write(text)
            else:
                shutil.copy(src, dst)

# framework-res of API 29 lacks android:lStar, which core declares: a tiny second -I apk has it.
lstar = os.path.join(target, "lstar")
lstar_apk = os.path.join(lstar, "lstar.apk")
if not os.path.exists(lstar_apk):
    os.makedirs(os.path.join(lstar, "res/values"), exist_ok=True)
    with open(os.path.join(lstar, "AndroidManifest.xml"), "w") as f:
        f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    with open(os.path.join(lstar, "res/values/values.xml"), "w") as f:
        f.write('<resources><attr name="lStar" format="float"/>'
                '<public type="attr" name="lStar" id="0x01010647"/></resources>\n')
    subprocess.run(["aapt", "package", "-f", "-x", "-M", os.path.join(lstar, "AndroidManifest.xml"),
                    "-S", os.path.join(lstar, "res"), "-F", lstar_apk], check=True)

gen = os.path.join(target, "generated-sources/r")
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
apk = os.path.join(target, "resources.ap_")
done = subprocess.run(["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest,
                       "-S", os.path.join(base, "src/main/res")] + res_args +
                      ["-I", FRAMEWORK, "-I", lstar_apk, "-J", gen, "-F", apk,
                       "--extra-packages", ":".join(packages)], capture_output=True, text=True)
if done.returncode != 0:
    sys.exit(done.stdout + done.stderr)

config = os.path.join(target, "test-classes/com/android/tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w") as f:
    f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.fenromex.app\n"
            % (manifest, apk))
