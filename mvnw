#!/usr/bin/env bash
# Runs Maven 3.9.9 (Tycho 4 needs Maven 3.9), fetched once with the machine's own mvn.
set -euo pipefail
home="$HOME/.m2/apache-maven-3.9.9"
if [ ! -x "$home/bin/mvn" ]; then
  tmp=$(mktemp -d)
  (cd "$tmp" && mvn -q dependency:copy -Dartifact=org.apache.maven:apache-maven:3.9.9:zip:bin -DoutputDirectory="$tmp")
  unzip -q -o "$tmp/apache-maven-3.9.9-bin.zip" -d "$HOME/.m2"
  rm -rf "$tmp"
fi
exec "$home/bin/mvn" "$@"
