#!/bin/bash
# Copies src/main/java and the library stand-ins (stubs/android) into the build folder's src, less the files that
# pom.xml's <excluded> list names, then links the resources. $1: the build folder; $2: the excluded list.
set -e
t=$1; rm -rf "$t/src"; mkdir -p "$t/src"
cp -r src/main/java/. "$t/src/"
[ -d stubs/android ] && cp -r stubs/android/. "$t/src/"
for f in $2; do rm -f "$t/src/$f"; done
bash build/aapt.sh "$t"
