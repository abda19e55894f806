#!/usr/bin/env bash
# Starts the app: the suggestion and update server stand-in (offering version 1.9.1), then
# Abertura under Robolectric in a desktop window, on a new Xvfb display when there is none.
# Arguments go to the preview, e.g. -Dpreview.seconds=60 -Dpreview.png=last.png
set -euo pipefail
cd "$(dirname "$0")"
java stubs/servidor/Servidor.java 8765 190100 1.9.1 sugestoes.txt &
pids=$!
if [ -z "${DISPLAY:-}" ]; then
  Xvfb :99 -screen 0 800x900x24 &
  pids="$pids $!"
  export DISPLAY=:99
fi
trap 'kill $pids' EXIT
mvn -q test-compile org.codehaus.mojo:exec-maven-plugin:3.5.0:exec -Dexec.executable=java -Dexec.classpathScope=test \
  "-Dexec.args=-cp %classpath -Drobolectric.usePreinstrumentedJars=false $* org.junit.runner.JUnitCore pt.fenmezo.anedotas.Preview"
