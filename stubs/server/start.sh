#!/usr/bin/env bash
# Starts the stand-in for the shop's REST server (ShopServer.java beside this file) on 127.0.0.1,
# ports 443 (HTTPS) and 7300 (images), with fresh data from data.json, after stopping
# the one this script started before, from this checkout or another (its pid is kept in the
# system's temp folder). Makes the HTTPS certificate for the app's server names on first use, in
# .run/ beside this file, where the app's JVM also finds it as its trust store.
# Usage: start.sh [path of gson's jar]
set -e
here=$(cd "$(dirname "$0")" && pwd)
run=$here/.run
pidfile=${TMPDIR:-/tmp}/shop-stand-in-server.pid
mkdir -p "$run"
if [ ! -f "$run/stub-server.p12" ]; then
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.shop.example \
    -ext SAN=dns:api.shop.example,dns:api.service.example,dns:appapi.shopserver.example \
    -keystore "$run/stub-server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
fi
if [ -f "$pidfile" ] && ps -p "$(cat "$pidfile")" -o args= | grep -q ShopServer; then
  kill "$(cat "$pidfile")"
  while kill -0 "$(cat "$pidfile")" 2>/dev/null; do sleep 0.2; done
fi
gson=${1:-$HOME/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar}
nohup java -cp "$gson" "$here/ShopServer.java" "$here/data.json" "$run/stub-server.p12" > "$run/server.log" 2>&1 &
echo $! > "$pidfile"
for _ in $(seq 100); do
  grep -qx "stand-in shop server ready" "$run/server.log" && exit 0
  kill -0 "$(cat "$pidfile")" 2>/dev/null || break
  sleep 0.2
done
echo "the stand-in server did not start:"; cat "$run/server.log"; exit 1
