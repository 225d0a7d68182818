#!/usr/bin/env python3
"""Compute the left-out list (pom.xml compiler excludes): compile all sources, drop files with errors, repeat to a fixed point.
usage: python3 tools/leftout.py . [--write]   (runs mvn generate-sources itself; --write rewrites the pom)"""
import os, re, subprocess, sys, tempfile
repo = os.path.abspath(sys.argv[1]); write = "--write" in sys.argv
os.chdir(repo)
subprocess.run(["mvn", "-q", "-B", "generate-sources", "dependency:build-classpath", "-Dmdep.outputFile=target/cp.txt", "-Dmdep.includeScope=compile"], check=True, stdout=subprocess.DEVNULL)
aarcls = "/tmp/aarcls-" + repo.replace("/", "_")
subprocess.run(["rm", "-rf", aarcls]); os.makedirs(aarcls)
for d in os.listdir("target/aar-x"):
    for j in [os.path.join("target/aar-x", d, "classes.jar")] + [os.path.join("target/aar-x", d, "libs", x) for x in (os.listdir(os.path.join("target/aar-x", d, "libs")) if os.path.isdir(os.path.join("target/aar-x", d, "libs")) else [])]:
        if os.path.isfile(j): subprocess.run(["unzip", "-qo", j, "-d", aarcls, "-x", "META-INF/*", "module-info.class"], stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
cp = open("target/cp.txt").read().strip() + ":" + aarcls
first = set(l[len("src/main/java/"):] for l in subprocess.run(["git", "ls-tree", "-r", "--name-only", "bd6af297df6b2bc7dc9b66a452d02f5cce8b75e3"], capture_output=True, text=True).stdout.split("\n") if l.startswith("src/main/java/"))
src = sorted(os.path.join(d, f)[len("src/main/java/"):] for d, _, fs in os.walk("src/main/java") for f in fs if f.endswith(".java"))
extra = [os.path.join(d, f) for root in ("stubs", "target/generated-sources/r") for d, _, fs in os.walk(root) for f in fs if f.endswith(".java")]
# split files A.N.java never compile as such
out = set(s for s in src if re.search(r"\.\d+\.java$", s))
rnd = 0
while True:
    rnd += 1
    files = ["src/main/java/" + s for s in src if s not in out] + extra
    with open("target/leftout-files.txt", "w") as fl:
        fl.write("\n".join(files))
    od = tempfile.mkdtemp()
    r = subprocess.run(["javac", "-nowarn", "-Xmaxerrs", "1000000", "-encoding", "UTF-8", "--release", "17",
                        "-cp", cp, "-d", od, "@" + fl.name], capture_output=True, text=True)
    bad = set()
    stubbad = set()
    for m in re.finditer(r"^(\S+\.java):\d+: error:", r.stderr, re.M):
        p = m.group(1)
        if p.startswith("src/main/java/") and p[len("src/main/java/"):] in first: bad.add(p[len("src/main/java/"):])
        else: stubbad.add(p)
    subprocess.run(["rm", "-rf", od])
    print(f"round {rnd}: {len(files)} files, {len(bad)} with errors, stub/gen errors {len(stubbad)}", file=sys.stderr)
    if stubbad:
        print("\n".join(sorted(stubbad)), file=sys.stderr)
        print(r.stderr[:5000], file=sys.stderr)
        sys.exit(1)
    if not bad:
        if r.returncode != 0:
            print(r.stderr[:3000], file=sys.stderr); sys.exit(1)
        break
    out |= bad
print(f"left out: {len(out)} of {len(src)}", file=sys.stderr)
lines = "".join(f"            <exclude>{s}</exclude>\n" for s in sorted(out))
if write:
    pom = open("pom.xml").read()
    a = pom.index("<excludes>"); b = pom.rindex("</excludes>")
    pom = pom[:a] + "<excludes>\n" + lines + "          " + pom[b:]
    open("pom.xml", "w").write(pom)
else:
    sys.stdout.write(lines)
