#!/usr/bin/env bash
# The start command (README): builds, then runs the app under Robolectric (start.AppStart), which
# reads its commands from this script's standard input. The Firebase stand-in keeps its data in
# FIREBASE_FILE (default target/start/firebase.json), so separate runs share one backend.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/start.classpath </dev/null
port=${GIFT_PORT:-18087}
mkdir -p target/start
export api7=${api7:-http://127.0.0.1:$port/gift}
exec java --add-opens java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false \
  -Dmaven.repo.local="${MAVEN_REPO:-$HOME/.m2/repository}" -Djava.library.path=target/native \
  -Dfirebase.stub.file="${FIREBASE_FILE:-target/start/firebase.json}" -Dfirebase.stub.giftPort="$port" \
  -cp "target/test-classes:target/classes:$(cat target/start.classpath)" start.AppStart "$@"
