#!/usr/bin/env bash
# Starts the local stand-ins in stubs/ on free loopback ports, then MellaNor pointed at them.
# It also plays the browser in the Google sign-in: each consent address the program prints is
# opened with curl, and the stand-in approves it at once. Needs a display (e.g. xvfb-run -a).
set -eu
cd "$(dirname "$0")/.."
mvn -B -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
pids=()
trap 'kill "${pids[@]}" 2>/dev/null' EXIT
serve() { # name, then the stand-in's command line; prints the port it listens on
  : > "target/$(basename "$1" .py).out"
  python3 -u "$@" --port 0 > "target/$(basename "$1" .py).out" 2>&1 & pids+=($!)
  for _ in $(seq 100); do
    port=$(sed -n 's/^PORT //p' "target/$(basename "$1" .py).out")
    [ -n "$port" ] && return 0
    sleep 0.1
  done
  echo "$1 did not start" >&2; exit 1
}
serve stubs/google_stub.py --data stubs/sample_data.json; google=http://127.0.0.1:$port
serve stubs/licence_stub.py; licence=http://127.0.0.1:$port
serve stubs/update_stub.py --version "${MELLANOR_LATEST_VERSION:-2.19}"; updates=http://127.0.0.1:$port
java -Dmellanor.calendarUrl=$google/ -Dmellanor.authUrl=$google/o/oauth2/auth \
     -Dmellanor.tokenUrl=$google/token -Dmellanor.onlineUrl=$google/ \
     -Dmellanor.licenceUrl=$licence/register2.php -Dmellanor.updateUrl=$updates/version.php \
     -cp "target/classes:$(cat target/classpath.txt)" mellanor.MellaNor 2>&1 |
while IFS= read -r line; do
  printf '%s\n' "$line"
  case "$line" in *"$google/o/oauth2/auth?"*) curl -sL -o /dev/null "${line#"${line%%http*}"}" & ;; esac
done
