#!/usr/bin/env python3
"""For each left-out file, a short reason from javac's errors; prints markdown lines (README, "Left out").
usage: python3 tools/reasons.py .   (after tools/leftout.py)"""
import os, re, subprocess, sys
os.chdir(sys.argv[1])
pom = open("pom.xml").read()
out = re.findall(r"<exclude>([^<]+)</exclude>", pom)
cp = open("target/cp.txt").read().strip() + ":/tmp/aarcls-" + os.getcwd().replace("/", "_")
files = [os.path.join(d, f) for root in ("src/main/java", "stubs", "target/generated-sources/r") for d, _, fs in os.walk(root) for f in fs if f.endswith(".java") and not re.search(r"\.\d+\.java$", f)]
open("target/reason-files.txt", "w").write("\n".join(files))
r = subprocess.run(["javac", "-nowarn", "-Xmaxerrs", "1000000", "-encoding", "UTF-8", "--release", "17", "-cp", cp, "-d", "/tmp/reasons-out", "@target/reason-files.txt"], capture_output=True, text=True)
errs = {}
lines = r.stderr.split("\n")
for i, l in enumerate(lines):
    m = re.match(r"^src/main/java/(\S+\.java):\d+: error: (.*)", l)
    if not m: continue
    f, msg = m.groups()
    if msg.startswith("cannot find symbol"):
        sym = next((x.strip()[len("symbol:"):].strip() for x in lines[i+1:i+5] if x.strip().startswith("symbol:")), "?")
        msg = "missing " + re.sub(r"^(class|variable|method) ", "", sym)
    elif msg.startswith("package ") and msg.endswith("does not exist"):
        msg = "missing package " + msg.split()[1]
    errs.setdefault(f, [])
    if msg not in errs[f]: errs[f].append(msg)
excluded = set(out)
for f in out:
    if re.search(r"\.\d+\.java$", f):
        whole = re.sub(r"[.][0-9]+[.]java$", ".java", f)
        print(f"- `{f}`: a slice of {whole}, to be moved into it"); continue
    e = errs.get(f, [])
    own = [m for m in e if any(m.endswith(" " + os.path.basename(x)[:-5]) for x in excluded)]
    reason = "; ".join(e[:3]) if e else "needs classes of left-out files"
    print(f"- `{f}`: {reason}")
