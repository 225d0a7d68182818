#!/usr/bin/env bash
# Start the app under Robolectric: prints the shown screen's view tree and writes a PNG of it
# (Robolectric's native graphics, on linux x86_64 and aarch64; java.io is opened to it so that it decodes picture files).
# usage: [SEED=file.json] [SIGNIN=1] [PROPS='-Damap.latitude=31.2 -Damap.longitude=121.4'] ./run-app.sh [link] [out.png]   (SIGNIN: sign in through the app's login call first)     e.g. ./run-app.sh 'http://host/maxh5/index'
set -euo pipefail
cd "$(dirname "$0")"
link=${1:-}
png=$(realpath -m "${2:-target/screen.png}")
# the stand-in backend (stubs/stub/backend/StubServer.java) serves the seed on a free port
seed=${SEED:-stubs/seed.json}
mkdir -p target && : > target/backend.url
java stubs/stub/backend/StubServer.java "$seed" > target/backend.url &
backend=$!
trap 'kill $backend' EXIT
until [ -s target/backend.url ]; do kill -0 $backend; sleep 0.2; done
extra="-Dlaunch.link=$link -Dapi.base.url=$(head -1 target/backend.url)"
[ -n "${SIGNIN:-}" ] && extra="$extra -Dlaunch.signin=1"
extra="$extra -Drobolectric.graphicsMode=NATIVE --add-opens=java.base/java.io=ALL-UNNAMED -Dlaunch.png=$png ${PROPS:-}"
mvn -q -B test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false -Drobolectric.extraArgs="$extra" 2>&1 \
  | grep -vE '^\+ aapt|^build-res.sh|Robolectric\] WARN|Invalid ID 0x00000000'
